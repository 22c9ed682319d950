/*
 * Serializable line record for a delivery item that pairs the expected and actual quantities with
 * two image URLs and the user id. Quantities are Strings kept as set, and nothing here compares
 * RECEIPT_QUANTITY with REAL_QUANTITY or requires either to be numeric.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostDetialBean implements Serializable {
    private String ID;//配货单
    private String PID;//行号id
    private String RECEIPT_QUANTITY;//配货数量
    /**
     * The two image URL fields start as empty strings rather than null, so their getters return ""
     * when no image was set.
     */
    private String IMG_URL = "";
    private String REAL_QUANTITY;//实货数量
    private String CREATE_USER;//用户id
    private String IMG_URL_DRIVER = "";


    public PostDetialBean() {
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public String getID() {
        return ID;
    }

    public String getIMG_URL() {
        return IMG_URL;
    }

    public String getIMG_URL_DRIVER() {
        return IMG_URL_DRIVER;
    }

    public String getPID() {
        return PID;
    }

    public String getREAL_QUANTITY() {
        return REAL_QUANTITY;
    }

    public String getRECEIPT_QUANTITY() {
        return RECEIPT_QUANTITY;
    }

    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Accepts null, which replaces the empty-string default, so after such a call the getter
     * returns null.
     */
    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public void setIMG_URL_DRIVER(String IMG_URL_DRIVER) {
        this.IMG_URL_DRIVER = IMG_URL_DRIVER;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setREAL_QUANTITY(String REAL_QUANTITY) {
        this.REAL_QUANTITY = REAL_QUANTITY;
    }

    public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
        this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
    }
}
