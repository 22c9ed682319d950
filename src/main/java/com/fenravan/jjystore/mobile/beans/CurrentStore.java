/*
 * Holds one record of names, times, seal numbers, door types, status text, three float ratings
 * with a comment, two picture-list objects and a list of Evaluate entries. Each field is private
 * and has a getter and setter that store and return values unchanged, so any parsing or validation
 * of the time and seal strings happens elsewhere. Nested objects and the list are kept by
 * reference. Serializing an instance also writes them, so the two picture-list types and Evaluate
 * must themselves be serializable.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class CurrentStore implements Serializable{

    /**
     * A fixed serial version ID means that adding or removing fields doesn't by itself change the
     * ID. Previously serialized forms can still be read after such changes, but an incompatible
     * change to a field's type still fails.
     */
    private static final long serialVersionUID = 1L;

    private String Name;
    /**
     * ARRIVAL_TIME, LEAVE_TIME and Estimated_ArriveTime are plain strings that nothing here parses
     * or checks.
     */
    private String ARRIVAL_TIME;
    private String LEAVE_TIME;
    private String NEXT_STORE_SEALNO;
    private String LastSotre;
    /**
     * The int fields default to 0 when never set, so an unset TOGETHER_STATUS or B_NO_PHOTO reads
     * the same as an explicit 0.
     */
    private int TOGETHER_STATUS;
    private String SEAL_NO;
    private String SEAL_NO_B;
    private String SEAL_NO_S;
    private String SEAL_DOOR_TYPE;
    private int B_NO_PHOTO;
    private String weight;
    private String SEAL_NO_NEXT;
    private String DOOR_TYPE;
    private String Status;
    private String SEAL_NO_OLD;
    private String SEAL_SEAL_NO;
    private String SPLIT_DOOR_TYPE;
    private String NUM;
    private String SPLIT_SEAL_NO;
    private String EVALU_CONTENT;
    /**
     * The ratings are floats that default to 0.0, and this class puts no range on them.
     */
    private float EVALU_ARRIV_TIME;
    private float EVALU_GOODS;
    private float EVALU_DRIVER;
    private String Estimated_ArriveTime;
    private String SEAL_NO_OLD_PIC;

    /**
     * Both picture-list fields start null, so reading one before it is set returns null.
     */
    private PicListBeforeOpen PicList_BeforeOpen;
    /**
     * The field has the same simple name as its type, and its getter and setter write that type
     * fully qualified.
     */
    private PicList_AfterColse PicList_AfterColse;

    /**
     * Null until setEvaluations runs, and the stored list is the caller's own, not a copy.
     */
    private List<Evaluate> Evaluations;

    public String getName() {
        return Name;
    }

    public String getARRIVAL_TIME() {
        return ARRIVAL_TIME;
    }

    public String getLEAVE_TIME() {
        return LEAVE_TIME;
    }

    public String getNEXT_STORE_SEALNO() {
        return NEXT_STORE_SEALNO;
    }

    public String getLastSotre() {
        return LastSotre;
    }

    public int getTOGETHER_STATUS() {
        return TOGETHER_STATUS;
    }

    public String getSEAL_NO() {
        return SEAL_NO;
    }

    public String getSEAL_NO_B() {
        return SEAL_NO_B;
    }

    public String getSEAL_NO_S() {
        return SEAL_NO_S;
    }

    public String getSEAL_DOOR_TYPE() {
        return SEAL_DOOR_TYPE;
    }

    public int getB_NO_PHOTO() {
        return B_NO_PHOTO;
    }

    public String getWeight() {
        return weight;
    }

    public String getSEAL_NO_NEXT() {
        return SEAL_NO_NEXT;
    }

    public String getDOOR_TYPE() {
        return DOOR_TYPE;
    }

    public String getStatus() {
        return Status;
    }

    public String getSEAL_NO_OLD() {
        return SEAL_NO_OLD;
    }

    public String getSEAL_SEAL_NO() {
        return SEAL_SEAL_NO;
    }

    public String getSPLIT_DOOR_TYPE() {
        return SPLIT_DOOR_TYPE;
    }

    public String getNUM() {
        return NUM;
    }

    public String getSPLIT_SEAL_NO() {
        return SPLIT_SEAL_NO;
    }

    public String getEVALU_CONTENT() {
        return EVALU_CONTENT;
    }

    public float getEVALU_ARRIV_TIME() {
        return EVALU_ARRIV_TIME;
    }

    public float getEVALU_GOODS() {
        return EVALU_GOODS;
    }

    public float getEVALU_DRIVER() {
        return EVALU_DRIVER;
    }

    public String getEstimated_ArriveTime() {
        return Estimated_ArriveTime;
    }

    public String getSEAL_NO_OLD_PIC() {
        return SEAL_NO_OLD_PIC;
    }

    public List<Evaluate> getEvaluations() {
        return Evaluations;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setARRIVAL_TIME(String ARRIVAL_TIME) {
        this.ARRIVAL_TIME = ARRIVAL_TIME;
    }

    public void setLEAVE_TIME(String LEAVE_TIME) {
        this.LEAVE_TIME = LEAVE_TIME;
    }

    public void setNEXT_STORE_SEALNO(String NEXT_STORE_SEALNO) {
        this.NEXT_STORE_SEALNO = NEXT_STORE_SEALNO;
    }

    public void setLastSotre(String LastSotre) {
        this.LastSotre = LastSotre;
    }

    public void setTOGETHER_STATUS(int TOGETHER_STATUS) {
        this.TOGETHER_STATUS = TOGETHER_STATUS;
    }

    public void setSEAL_NO(String SEAL_NO) {
        this.SEAL_NO = SEAL_NO;
    }

    public void setSEAL_NO_B(String SEAL_NO_B) {
        this.SEAL_NO_B = SEAL_NO_B;
    }

    public void setSEAL_NO_S(String SEAL_NO_S) {
        this.SEAL_NO_S = SEAL_NO_S;
    }

    public void setSEAL_DOOR_TYPE(String SEAL_DOOR_TYPE) {
        this.SEAL_DOOR_TYPE = SEAL_DOOR_TYPE;
    }

    public void setB_NO_PHOTO(int B_NO_PHOTO) {
        this.B_NO_PHOTO = B_NO_PHOTO;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setSEAL_NO_NEXT(String SEAL_NO_NEXT) {
        this.SEAL_NO_NEXT = SEAL_NO_NEXT;
    }

    public void setDOOR_TYPE(String DOOR_TYPE) {
        this.DOOR_TYPE = DOOR_TYPE;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setSEAL_NO_OLD(String SEAL_NO_OLD) {
        this.SEAL_NO_OLD = SEAL_NO_OLD;
    }

    public void setSEAL_SEAL_NO(String SEAL_SEAL_NO) {
        this.SEAL_SEAL_NO = SEAL_SEAL_NO;
    }

    public void setSPLIT_DOOR_TYPE(String SPLIT_DOOR_TYPE) {
        this.SPLIT_DOOR_TYPE = SPLIT_DOOR_TYPE;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public void setSPLIT_SEAL_NO(String SPLIT_SEAL_NO) {
        this.SPLIT_SEAL_NO = SPLIT_SEAL_NO;
    }

    public void setEVALU_CONTENT(String EVALU_CONTENT) {
        this.EVALU_CONTENT = EVALU_CONTENT;
    }

    public void setEVALU_ARRIV_TIME(float EVALU_ARRIV_TIME) {
        this.EVALU_ARRIV_TIME = EVALU_ARRIV_TIME;
    }

    public void setEVALU_GOODS(float EVALU_GOODS) {
        this.EVALU_GOODS = EVALU_GOODS;
    }

    public void setEVALU_DRIVER(float EVALU_DRIVER) {
        this.EVALU_DRIVER = EVALU_DRIVER;
    }

    public void setEstimated_ArriveTime(String Estimated_ArriveTime) {
        this.Estimated_ArriveTime = Estimated_ArriveTime;
    }

    public void setSEAL_NO_OLD_PIC(String SEAL_NO_OLD_PIC) {
        this.SEAL_NO_OLD_PIC = SEAL_NO_OLD_PIC;
    }

    public void setEvaluations(List<Evaluate> Evaluations) {
        this.Evaluations = Evaluations;
    }


    public PicListBeforeOpen getPicList_BeforeOpen() {
        return PicList_BeforeOpen;
    }

    public com.fenravan.jjystore.mobile.beans.PicList_AfterColse getPicList_AfterColse() {
        return PicList_AfterColse;
    }

    public void setPicList_BeforeOpen(PicListBeforeOpen picList_BeforeOpen) {
        PicList_BeforeOpen = picList_BeforeOpen;
    }

    /**
     * Assigns without this. because the parameter name starts lower-case and so differs from the
     * field name.
     */
    public void setPicList_AfterColse(com.fenravan.jjystore.mobile.beans.PicList_AfterColse picList_AfterColse) {
        PicList_AfterColse = picList_AfterColse;
    }
}
