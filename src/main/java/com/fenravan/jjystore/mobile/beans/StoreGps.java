/*
 * Holds one record of five String fields (ID, LOCATION_NAME, GPS_LAT, GPS_LON and CURRENT_STORE)
 * through plain getters and setters with no checks. GPS_LAT and GPS_LON stay as text, so any
 * parsing into numbers, and handling of null or malformed values, is done by callers.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class StoreGps implements Serializable{

    private String ID;
    private String LOCATION_NAME;
    private String GPS_LAT;
    private String GPS_LON;
    private String CURRENT_STORE;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLOCATION_NAME() {
        return LOCATION_NAME;
    }

    public void setLOCATION_NAME(String LOCATION_NAME) {
        this.LOCATION_NAME = LOCATION_NAME;
    }

    public String getGPS_LAT() {
        return GPS_LAT;
    }

    public void setGPS_LAT(String GPS_LAT) {
        this.GPS_LAT = GPS_LAT;
    }

    public String getGPS_LON() {
        return GPS_LON;
    }

    public void setGPS_LON(String GPS_LON) {
        this.GPS_LON = GPS_LON;
    }

    public String getCURRENT_STORE() {
        return CURRENT_STORE;
    }

    public void setCURRENT_STORE(String CURRENT_STORE) {
        this.CURRENT_STORE = CURRENT_STORE;
    }
}
