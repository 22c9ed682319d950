/*
 * Holds one endpoint's address, name, status, two seal numbers and phone number as strings, with
 * getters and setters that store and return them unchanged. An instance carries a single record
 * and has no collection inside.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class EndPointList implements Serializable{

    /**
     * The fixed ID keeps previously serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String Address;
    private String EndPointName;
    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    private String EndPointStatus;
    private String SEAL_NO_SEAL;
    private String SEAL_NO_SPLIT;
    private String Tel;

    public String getAddress() {
        return Address;
    }

    public String getEndPointName() {
        return EndPointName;
    }

    public String getEndPointStatus() {
        return EndPointStatus;
    }

    public String getSEAL_NO_SEAL() {
        return SEAL_NO_SEAL;
    }

    public String getSEAL_NO_SPLIT() {
        return SEAL_NO_SPLIT;
    }

    public String getTel() {
        return Tel;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setEndPointName(String EndPointName) {
        this.EndPointName = EndPointName;
    }

    public void setEndPointStatus(String EndPointStatus) {
        this.EndPointStatus = EndPointStatus;
    }

    public void setSEAL_NO_SEAL(String SEAL_NO_SEAL) {
        this.SEAL_NO_SEAL = SEAL_NO_SEAL;
    }

    public void setSEAL_NO_SPLIT(String SEAL_NO_SPLIT) {
        this.SEAL_NO_SPLIT = SEAL_NO_SPLIT;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }
}
