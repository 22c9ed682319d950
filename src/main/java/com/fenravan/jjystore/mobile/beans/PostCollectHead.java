/*
 * Serializable header for a transfer, holding department, driver, vehicle, the two distribution
 * centres, several cost amounts, two whether-flags and the acting user. Each field is a String
 * stored and returned unchanged, so amounts such as OTHAMT, TAX, ZDPEP and CARFEE need parsing
 * before use. TAXFLAG and CARFLAG are also text rather than booleans. Nothing here links either
 * flag to the amount it describes, so CARFEE can be set while CARFLAG says there is no car fee.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostCollectHead implements Serializable {
    private String DEPCODE;
    private String DRIVER_NAME;//司机姓名
    private String LICENSE_NUMBER;//车牌号码
    /**
     * CENTERNO and VENDOR name opposite ends of the transfer, so swapping their values reverses
     * its direction; no method checks that they differ.
     */
    private String CENTERNO;//调出配送中心
    private String OTHAMT;//其他费用
    private String TAX;//增值税
    private String ZDPEP;//调拨差价总额
    private String CARFEE;//车务费
    private String TAXFLAG;//是否含税
    private String CARFLAG;//是否有车务费
    private String VENDOR;//调入配送中心
    private String CREATE_USER;//用户名

    public PostCollectHead() {
    }

    public String getCARFEE() {
        return CARFEE;
    }

    public String getCARFLAG() {
        return CARFLAG;
    }

    public String getCENTERNO() {
        return CENTERNO;
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public String getDEPCODE() {
        return DEPCODE;
    }

    public String getDRIVER_NAME() {
        return DRIVER_NAME;
    }

    public String getLICENSE_NUMBER() {
        return LICENSE_NUMBER;
    }

    public String getOTHAMT() {
        return OTHAMT;
    }

    public String getTAX() {
        return TAX;
    }

    public String getTAXFLAG() {
        return TAXFLAG;
    }

    public String getVENDOR() {
        return VENDOR;
    }

    public String getZDPEP() {
        return ZDPEP;
    }

    public void setCARFEE(String CARFEE) {
        this.CARFEE = CARFEE;
    }

    public void setCARFLAG(String CARFLAG) {
        this.CARFLAG = CARFLAG;
    }

    public void setCENTERNO(String CENTERNO) {
        this.CENTERNO = CENTERNO;
    }

    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    public void setDEPCODE(String DEPCODE) {
        this.DEPCODE = DEPCODE;
    }

    public void setDRIVER_NAME(String DRIVER_NAME) {
        this.DRIVER_NAME = DRIVER_NAME;
    }

    public void setLICENSE_NUMBER(String LICENSE_NUMBER) {
        this.LICENSE_NUMBER = LICENSE_NUMBER;
    }

    public void setOTHAMT(String OTHAMT) {
        this.OTHAMT = OTHAMT;
    }

    public void setTAX(String TAX) {
        this.TAX = TAX;
    }

    public void setTAXFLAG(String TAXFLAG) {
        this.TAXFLAG = TAXFLAG;
    }

    public void setVENDOR(String VENDOR) {
        this.VENDOR = VENDOR;
    }

    public void setZDPEP(String ZDPEP) {
        this.ZDPEP = ZDPEP;
    }
}
