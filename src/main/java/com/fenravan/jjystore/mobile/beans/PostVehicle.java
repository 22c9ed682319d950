/*
 * Serializable record for registering a vehicle with its driver: plate, driver name, driver phone,
 * a driver password and the creating user. Every field is a String stored exactly as given. No
 * method checks its format, trims it or rejects empty values, so any validation has to happen
 * before the setters are called.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostVehicle implements Serializable {
    private String LICENSE_NUMBER;//车牌号码
    private String DRIVER_NAME;//司机姓名
    private String DRIVER_PHONE;//司机电话
    private String PASSWORD;//司机密码
    private String CREATE_USER;//创建人

    public PostVehicle() {
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public String getDRIVER_NAME() {
        return DRIVER_NAME;
    }

    public String getDRIVER_PHONE() {
        return DRIVER_PHONE;
    }

    public String getLICENSE_NUMBER() {
        return LICENSE_NUMBER;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    public void setDRIVER_NAME(String DRIVER_NAME) {
        this.DRIVER_NAME = DRIVER_NAME;
    }

    public void setDRIVER_PHONE(String DRIVER_PHONE) {
        this.DRIVER_PHONE = DRIVER_PHONE;
    }

    public void setLICENSE_NUMBER(String LICENSE_NUMBER) {
        this.LICENSE_NUMBER = LICENSE_NUMBER;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }
}
