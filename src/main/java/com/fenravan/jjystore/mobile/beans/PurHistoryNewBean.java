/*
 * Serializable wrapper for a list response that holds an int error code, an error message and a
 * list of DataBean rows for the submitted bills. Every accessor stores and returns its value
 * unchanged. setData keeps the given list by reference, so later changes to that list show up
 * through getData. errcode is a primitive and reads 0 when never set, while data stays null, so
 * callers must check for null as well as for an empty list.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class PurHistoryNewBean implements Serializable {//交单列表

    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is static, so rows can be built and deserialized without an outer instance. It
     * implements Serializable, which Java serialization requires of every element when the outer
     * object is written.
     */
    public static class DataBean implements Serializable {

        /**
         * CREATE_TIME is a String, so ordering rows by it is a text comparison that depends on the
         * format supplied.
         */
        private String CREATE_TIME;
        private String DRIVER_NAME;
        private String ID;
        private String INVOICE;
        private String LICENSE_NUMBER;
        private String STORE_NAME;
        private String STORE_NUMBER;
        /**
         * STORE_STATE is text, not a number or enum, so any test of a state must match the exact
         * string.
         */
        private String STORE_STATE;

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getDRIVER_NAME() {
            return DRIVER_NAME;
        }

        public void setDRIVER_NAME(String DRIVER_NAME) {
            this.DRIVER_NAME = DRIVER_NAME;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getINVOICE() {
            return INVOICE;
        }

        public void setINVOICE(String INVOICE) {
            this.INVOICE = INVOICE;
        }

        public String getLICENSE_NUMBER() {
            return LICENSE_NUMBER;
        }

        public void setLICENSE_NUMBER(String LICENSE_NUMBER) {
            this.LICENSE_NUMBER = LICENSE_NUMBER;
        }

        public String getSTORE_NAME() {
            return STORE_NAME;
        }

        public void setSTORE_NAME(String STORE_NAME) {
            this.STORE_NAME = STORE_NAME;
        }

        public String getSTORE_NUMBER() {
            return STORE_NUMBER;
        }

        public void setSTORE_NUMBER(String STORE_NUMBER) {
            this.STORE_NUMBER = STORE_NUMBER;
        }

        public String getSTORE_STATE() {
            return STORE_STATE;
        }

        public void setSTORE_STATE(String STORE_STATE) {
            this.STORE_STATE = STORE_STATE;
        }
    }
}
