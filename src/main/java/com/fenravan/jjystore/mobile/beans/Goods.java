/*
 * Holds one record of transport data as flat fields: place and person names, times, distances and
 * money amounts kept as strings, a GPS longitude and latitude as doubles, an int SendType, and two
 * lists of CurrentStore and EndPointList items. Each field has a get/set pair that stores or
 * returns the value unchanged, with no validation, conversion or defaulting, so whatever a caller
 * sets is exactly what the next getter returns. Instances are Serializable with a fixed
 * serialVersionUID, and the lists are stored and returned by reference, so changes made through a
 * returned list show up in this object.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

    /**
     * Pinned to 1L so a stream written earlier still reads after fields are added or removed;
     * changing a field's type, or this number, stops those older streams from reading.
     */
    private static final long serialVersionUID = 1L;
    private String NC_DEP_NAME;
    private String VEHICLE_MODEL_NAME;//车型
    private String BILLING_TIME;//计费时间
    /**
     * Amounts such as mileage, freight, weight and volume are Strings, so a blank or non-numeric
     * value is stored as is and any sum or comparison must parse it first and handle parse
     * failures.
     */
    private String BILLING_MILEAGE;//计费里程
    private String DRIVER;//司机名
    private String GOODS_DESC;//货名
    private String START_LOCATION_NAME;//起点名称
    private String END_LOCATION_NAME;//终点名称
    /**
     * An int, so it reads 0 until set and cannot signal that no value arrived.
     */
    private int SendType;
    private String DOOR_NUMBER;
    private String Vehicle_Number;
    private String CREATE_DATE;
    private String TimA;
    private String TimB;
    private String TimC;
    private String TimD;
    private String GPSMILEAGE;
    private String GOODID;
    /**
     * Both coordinates default to 0.0 when never set, which is also a valid coordinate, so 0.0
     * alone does not show that no position was received.
     */
    private double GPS_LON;//经度
    private double GPS_LAT;//纬度
    private String GPS_PLACENAME;//定位信息
    private String CurrentMessage;//当前信息
    /**
     * The field shares its name with its element type: in type positions such as
     * List<CurrentStore> the name means the class, while in expressions such as the setter body it
     * means this field, since Java prefers a variable over a type there, so static members of that
     * class must be reached by a qualified name inside Goods.
     */
    private List<CurrentStore> CurrentStore;//批次的状态等数据
    /**
     * Same name overlap as CurrentStore; for Goods to serialize, both the list implementation and
     * each of its elements must be Serializable.
     */
    private List<EndPointList> EndPointList;//必到点
    private String EndPointName;//终点名称
    private String LENGTH_NUMBER;
    private String LENGTH;//车长
    private String Tim_BeginTask;//批次开始时间
    private String Tim_FinishTask;//批次结束时间
    private String Freight;//运费（单车）
    private String REQUEST_START_TIME;//起点请求到达时间
    private String REQUEST_ARRIVAL_TIME;//终点请求到达时间
    private String TaskName;//车辆到达点名称（小批次）
    private String TaskID;//调度单id（小批次）
    private String DispatchType;//调度类型
    private String StartPointName;//起点
    private String StoreWeight;//重量（小批次）
    private String StoreVolume;//体积（小批次）
    private String StoreNum;//件数（小批次）
    private String StoreFreight;//运费（小批次）
    private String SotreMileage;//里程（小批次）
    private String FLEET;//车队
    private String ZT;//批次状态
    private String CREATETIME;
    private String Phone;

    public String getNC_DEP_NAME() {
        return NC_DEP_NAME;
    }

    public void setNC_DEP_NAME(String nc_dep_name) {
        this.NC_DEP_NAME = nc_dep_name;
    }

    public String getVEHICLE_MODEL_NAME() {
        return VEHICLE_MODEL_NAME;
    }

    public void setVEHICLE_MODEL_NAME(String vehicle_model_name) {
        this.VEHICLE_MODEL_NAME = vehicle_model_name;
    }

    public String getDRIVER() {
        return DRIVER;
    }

    public void setDRIVER(String driver) {
        this.DRIVER = driver;
    }

    public String getGOODS_DESC() {
        return GOODS_DESC;
    }

    public void setGOODS_DESC(String goods_desc) {
        this.GOODS_DESC = goods_desc;
    }

    public String getSTART_LOCATION_NAME() {
        return START_LOCATION_NAME;
    }

    public void setSTART_LOCATION_NAME(String start_location_name) {
        this.START_LOCATION_NAME = start_location_name;
    }

    public String getEND_LOCATION_NAME() {
        return END_LOCATION_NAME;
    }

    public void setEND_LOCATION_NAME(String end_location_name) {
        this.END_LOCATION_NAME = end_location_name;
    }

    public String getBILLING_TIME() {
        return BILLING_TIME;
    }

    public void setBILLING_TIME(String billing_time) {
        this.BILLING_TIME = billing_time;
    }

    public String getBILLING_MILEAGE() {
        return BILLING_MILEAGE;
    }

    public void setBILLING_MILEAGE(String billing_mileage) {
        this.BILLING_MILEAGE = billing_mileage;
    }

    public String getDOOR_NUMBER() {
        return DOOR_NUMBER;
    }

    public void setDOOR_NUMBER(String door_number) {
        this.DOOR_NUMBER = door_number;
    }

    public String getVehicle_Number() {
        return Vehicle_Number;
    }

    /**
     * Assigns without this. and works only because the parameter differs in case from the field;
     * renaming the parameter to Vehicle_Number would turn the line into a self-assignment and the
     * field would never change.
     */
    public void setVehicle_Number(String vehicle_Number) {
        Vehicle_Number = vehicle_Number;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    public String getTimA() {
        return TimA;
    }

    public void setTimA(String timA) {
        TimA = timA;
    }

    public String getGPSMILEAGE() {
        return GPSMILEAGE;
    }

    public void setGPSMILEAGE(String GPSMILEAGE) {
        this.GPSMILEAGE = GPSMILEAGE;
    }

    public String getGOODID() {
        return GOODID;
    }

    public void setGOODID(String GOODID) {
        this.GOODID = GOODID;
    }

    public String getCurrentMessage() {
        return CurrentMessage;
    }

    public void setCurrentMessage(String currentMessage) {
        CurrentMessage = currentMessage;
    }

    public String getEndPointName() {
        return EndPointName;
    }

    public void setEndPointName(String endPointName) {
        EndPointName = endPointName;
    }

    public String getLENGTH_NUMBER() {
        return LENGTH_NUMBER;
    }

    public void setLENGTH_NUMBER(String LENGTH_NUMBER) {
        this.LENGTH_NUMBER = LENGTH_NUMBER;
    }

    public String getLENGTH() {
        return LENGTH;
    }

    public void setLENGTH(String LENGTH) {
        this.LENGTH = LENGTH;
    }

    public int getSendType() {
        return SendType;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    /**
     * Begin and finish times are independent strings with no check that one comes before the other
     * or that either parses as a time.
     */
    public String getTim_BeginTask() {
        return Tim_BeginTask;
    }

    public void setTim_BeginTask(String tim_BeginTask) {
        Tim_BeginTask = tim_BeginTask;
    }

    public String getTim_FinishTask() {
        return Tim_FinishTask;
    }

    public void setTim_FinishTask(String tim_FinishTask) {
        Tim_FinishTask = tim_FinishTask;
    }

    public String getFreight() {
        return Freight;
    }

    public void setFreight(String freight) {
        Freight = freight;
    }

    public double getGPS_LON() {
        return GPS_LON;
    }

    public void setGPS_LON(double GPS_LON) {
        this.GPS_LON = GPS_LON;
    }

    public double getGPS_LAT() {
        return GPS_LAT;
    }

    public void setGPS_LAT(double GPS_LAT) {
        this.GPS_LAT = GPS_LAT;
    }

    public String getREQUEST_START_TIME() {
        return REQUEST_START_TIME;
    }

    public void setREQUEST_START_TIME(String REQUEST_START_TIME) {
        this.REQUEST_START_TIME = REQUEST_START_TIME;
    }

    public String getREQUEST_ARRIVAL_TIME() {
        return REQUEST_ARRIVAL_TIME;
    }

    public void setREQUEST_ARRIVAL_TIME(String REQUEST_ARRIVAL_TIME) {
        this.REQUEST_ARRIVAL_TIME = REQUEST_ARRIVAL_TIME;
    }

    public List<CurrentStore> getCurrentStore() {
        return CurrentStore;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits the caller makes to that
     * list change this object's data as well.
     */
    public void setCurrentStore(List<CurrentStore> currentStore) {
        CurrentStore = currentStore;
    }

    public String getTimB() {
        return TimB;
    }

    public void setTimB(String timB) {
        TimB = timB;
    }

    public String getTimC() {
        return TimC;
    }

    public void setTimC(String timC) {
        TimC = timC;
    }

    public String getTimD() {
        return TimD;
    }

    public void setTimD(String timD) {
        TimD = timD;
    }

    public String getGPS_PLACENAME() {
        return GPS_PLACENAME;
    }

    public void setGPS_PLACENAME(String GPS_PLACENAME) {
        this.GPS_PLACENAME = GPS_PLACENAME;
    }

    public String getTaskName() {
        return TaskName;
    }

    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String TaskID) {
        this.TaskID = TaskID;
    }

    public String getDispatchType() {
        return DispatchType;
    }

    public void setDispatchType(String DispatchType) {
        this.DispatchType = DispatchType;
    }

    public String getStartPointName() {
        return StartPointName;
    }

    public void setStartPointName(String StartPointName) {
        this.StartPointName = StartPointName;
    }

    public String getStoreWeight() {
        return StoreWeight;
    }

    public void setStoreWeight(String storeWeight) {
        StoreWeight = storeWeight;
    }

    public String getStoreVolume() {
        return StoreVolume;
    }

    public void setStoreVolume(String storeVolume) {
        StoreVolume = storeVolume;
    }

    public String getStoreNum() {
        return StoreNum;
    }

    public void setStoreNum(String storeNum) {
        StoreNum = storeNum;
    }

    public String getStoreFreight() {
        return StoreFreight;
    }

    public void setStoreFreight(String storeFreight) {
        StoreFreight = storeFreight;
    }

    public String getSotreMileage() {
        return SotreMileage;
    }

    /**
     * The SotreMileage spelling is shared by field, getter and setter; the getter and setter names
     * must stay aligned for JavaBeans introspection to treat them as one property.
     */
    public void setSotreMileage(String sotreMileage) {
        SotreMileage = sotreMileage;
    }

    public List<EndPointList> getEndPointList() {
        return EndPointList;
    }

    public void setEndPointList(List<EndPointList> endPointList) {
        EndPointList = endPointList;
    }

    public String getFLEET() {
        return FLEET;
    }

    public void setFLEET(String FLEET) {
        this.FLEET = FLEET;
    }

    public String getZT() {
        return ZT;
    }

    public void setZT(String ZT) {
        this.ZT = ZT;
    }

    /**
     * CREATETIME and CREATE_DATE are separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }
}
