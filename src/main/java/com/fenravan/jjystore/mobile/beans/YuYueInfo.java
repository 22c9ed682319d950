/*
 * Holds twelve String fields with plain getters and setters: APPLICANT_USER, END_POINT_ID,
 * FLEET_ID, GOODS_DESC, NUM, PLAN_TYPE_ID, REQUEST_ARRIVAL_TIME, REQUEST_START_TIME,
 * START_POINT_ID, VEHICLE_MODEL, VOLUME and WEIGHT. Every value is kept as text exactly as given.
 * Any numeric range, format or ordering between the two time fields is not enforced here and is
 * left to callers.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing fields changes it, and instances serialized before that change then fail to deserialize
 * with InvalidClassException.
 */
public class YuYueInfo implements Serializable {

    private String APPLICANT_USER;
    private String END_POINT_ID;
    private String FLEET_ID;
    private String GOODS_DESC;
    /**
     * NUM, VOLUME and WEIGHT are Strings, so a value such as "12" is neither parsed nor checked. A
     * caller needing a number must convert it and handle NumberFormatException or null itself.
     */
    private String NUM;
    private String PLAN_TYPE_ID;
    /**
     * REQUEST_ARRIVAL_TIME and REQUEST_START_TIME are separate free-text Strings. Nothing here
     * checks their format or that one comes before the other.
     */
    private String REQUEST_ARRIVAL_TIME;
    private String REQUEST_START_TIME;
    private String START_POINT_ID;
    private String VEHICLE_MODEL;
    private String VOLUME;
    private String WEIGHT;

    public String getAPPLICANT_USER() {
        return APPLICANT_USER;
    }

    public void setAPPLICANT_USER(String APPLICANT_USER) {
        this.APPLICANT_USER = APPLICANT_USER;
    }

    public String getEND_POINT_ID() {
        return END_POINT_ID;
    }

    public void setEND_POINT_ID(String END_POINT_ID) {
        this.END_POINT_ID = END_POINT_ID;
    }

    public String getFLEET_ID() {
        return FLEET_ID;
    }

    public void setFLEET_ID(String FLEET_ID) {
        this.FLEET_ID = FLEET_ID;
    }

    public String getGOODS_DESC() {
        return GOODS_DESC;
    }

    public void setGOODS_DESC(String GOODS_DESC) {
        this.GOODS_DESC = GOODS_DESC;
    }

    public String getNUM() {
        return NUM;
    }

    public void setNUM(String NUM) {
        this.NUM = NUM;
    }

    public String getPLAN_TYPE_ID() {
        return PLAN_TYPE_ID;
    }

    public void setPLAN_TYPE_ID(String PLAN_TYPE_ID) {
        this.PLAN_TYPE_ID = PLAN_TYPE_ID;
    }

    public String getREQUEST_ARRIVAL_TIME() {
        return REQUEST_ARRIVAL_TIME;
    }

    public void setREQUEST_ARRIVAL_TIME(String REQUEST_ARRIVAL_TIME) {
        this.REQUEST_ARRIVAL_TIME = REQUEST_ARRIVAL_TIME;
    }

    public String getREQUEST_START_TIME() {
        return REQUEST_START_TIME;
    }

    public void setREQUEST_START_TIME(String REQUEST_START_TIME) {
        this.REQUEST_START_TIME = REQUEST_START_TIME;
    }

    public String getSTART_POINT_ID() {
        return START_POINT_ID;
    }

    public void setSTART_POINT_ID(String START_POINT_ID) {
        this.START_POINT_ID = START_POINT_ID;
    }

    public String getVEHICLE_MODEL() {
        return VEHICLE_MODEL;
    }

    public void setVEHICLE_MODEL(String VEHICLE_MODEL) {
        this.VEHICLE_MODEL = VEHICLE_MODEL;
    }

    public String getVOLUME() {
        return VOLUME;
    }

    public void setVOLUME(String VOLUME) {
        this.VOLUME = VOLUME;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }

    public void setWEIGHT(String WEIGHT) {
        this.WEIGHT = WEIGHT;
    }
}
