/*
 * Holds one location record: ID, name, number, address, phone, region, type, a fence number, a
 * department code and two flags. Each field is independent, and the setters store values exactly
 * as given without checks.
 */
package com.fenravan.jjystore.mobile.beans;

/**
 * 基础资料数据实体
 */
public class Store {

    private String ELECFENCE_NUMBER;
    private String ID;
    private String ISDELETE;
    /**
     * ISENABLE is an int and ISDELETE is a String. Unset, ISENABLE reads 0 and ISDELETE reads
     * null, so each flag has to be compared using its own type.
     */
    private int ISENABLE;
    /**
     * Address and phone are free text, with no format check here.
     */
    private String LOCATIONADDRESS;
    private String LOCATIONPHONE;
    private String LOCATION_NAME;
    private String LOCATION_NUMBER;
    /**
     * Stored apart from ID and LOCATION_NUMBER, and nothing in this class keeps these identifiers
     * consistent with each other.
     */
    private String NC_DEP_CODE;
    private String REGION;
    private String TYPE;

    public String getELECFENCE_NUMBER() {
        return ELECFENCE_NUMBER;
    }

    public void setELECFENCE_NUMBER(String ELECFENCE_NUMBER) {
        this.ELECFENCE_NUMBER = ELECFENCE_NUMBER;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getISDELETE() {
        return ISDELETE;
    }

    public void setISDELETE(String ISDELETE) {
        this.ISDELETE = ISDELETE;
    }

    public int getISENABLE() {
        return ISENABLE;
    }

    public void setISENABLE(int ISENABLE) {
        this.ISENABLE = ISENABLE;
    }

    public String getLOCATIONADDRESS() {
        return LOCATIONADDRESS;
    }

    public void setLOCATIONADDRESS(String LOCATIONADDRESS) {
        this.LOCATIONADDRESS = LOCATIONADDRESS;
    }

    public String getLOCATIONPHONE() {
        return LOCATIONPHONE;
    }

    public void setLOCATIONPHONE(String LOCATIONPHONE) {
        this.LOCATIONPHONE = LOCATIONPHONE;
    }

    public String getLOCATION_NAME() {
        return LOCATION_NAME;
    }

    public void setLOCATION_NAME(String LOCATION_NAME) {
        this.LOCATION_NAME = LOCATION_NAME;
    }

    public String getLOCATION_NUMBER() {
        return LOCATION_NUMBER;
    }

    public void setLOCATION_NUMBER(String LOCATION_NUMBER) {
        this.LOCATION_NUMBER = LOCATION_NUMBER;
    }

    public String getNC_DEP_CODE() {
        return NC_DEP_CODE;
    }

    public void setNC_DEP_CODE(String NC_DEP_CODE) {
        this.NC_DEP_CODE = NC_DEP_CODE;
    }

    public String getREGION() {
        return REGION;
    }

    public void setREGION(String REGION) {
        this.REGION = REGION;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
