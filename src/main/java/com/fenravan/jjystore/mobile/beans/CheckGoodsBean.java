/*
 * Holds one response made of an integer error code, an error message and a list of DataBean
 * records, each a flat set of ten string values with no nested lists. Values are stored and
 * returned exactly as the setters receive them, with no parsing, defaults or validation. The list
 * getter returns the same list the setter received.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class CheckGoodsBean implements Serializable {

    /**
     * Stays null until setData runs, so an unset payload differs from an empty list, and callers
     * need to check for both.
     */
    private List<DataBean> data;
    private int errcode;
    private String errmsg;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Every field, including BUSINESS_DATE, STAT and T_NUM, is a String, so dates, states and
     * counts arrive as raw text and any ordering or arithmetic on them is left to the caller.
     * Comparing two BUSINESS_DATE values with compareTo orders them by characters, not as dates.
     */
    public static class DataBean implements Serializable{

        private String ALT_CARTON_NBR;
        private String BUSINESS_DATE;
        private String DRIVER;
        private String ID;
        private String ORDER_TYPE;
        private String ORDER_TYPE_NAME;
        private String SALE_GRP;
        private String STAT;
        private String T_NUM;
        private String VEHICLE_NUMBER;

        public String getALT_CARTON_NBR() {
            return ALT_CARTON_NBR;
        }

        public String getBUSINESS_DATE() {
            return BUSINESS_DATE;
        }

        public String getDRIVER() {
            return DRIVER;
        }

        public String getID() {
            return ID;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        public String getORDER_TYPE_NAME() {
            return ORDER_TYPE_NAME;
        }

        public String getSALE_GRP() {
            return SALE_GRP;
        }

        public String getSTAT() {
            return STAT;
        }

        public String getT_NUM() {
            return T_NUM;
        }

        public String getVEHICLE_NUMBER() {
            return VEHICLE_NUMBER;
        }

        public void setALT_CARTON_NBR(String ALT_CARTON_NBR) {
            this.ALT_CARTON_NBR = ALT_CARTON_NBR;
        }

        public void setBUSINESS_DATE(String BUSINESS_DATE) {
            this.BUSINESS_DATE = BUSINESS_DATE;
        }

        public void setDRIVER(String DRIVER) {
            this.DRIVER = DRIVER;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        public void setORDER_TYPE_NAME(String ORDER_TYPE_NAME) {
            this.ORDER_TYPE_NAME = ORDER_TYPE_NAME;
        }

        public void setSALE_GRP(String SALE_GRP) {
            this.SALE_GRP = SALE_GRP;
        }

        public void setSTAT(String STAT) {
            this.STAT = STAT;
        }

        public void setT_NUM(String T_NUM) {
            this.T_NUM = T_NUM;
        }

        public void setVEHICLE_NUMBER(String VEHICLE_NUMBER) {
            this.VEHICLE_NUMBER = VEHICLE_NUMBER;
        }
    }
}
