/*
 * Holds one reply of the car check list: errcode and errmsg give the outcome, and data holds one
 * row per driver. Each row carries the driver's name, licence number and phone, and USER_NAME, all
 * as strings.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Drivers and their cars for the car check list.
 */
public class CarsBean {
    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One driver row; every field is shown as text.
     */
    public static class DataBean {
        /**
         * Every field is a String, so a value the server leaves out comes back as null, not as an
         * empty text.
         */
        private String DRIVER_NAME;
        private String LICENSE_NUMBER;
        private String DRIVER_PHONE;
        private String USER_NAME;

        public String getDRIVER_NAME() {
            return DRIVER_NAME;
        }

        public String getLICENSE_NUMBER() {
            return LICENSE_NUMBER;
        }

        public String getDRIVER_PHONE() {
            return DRIVER_PHONE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }
    }
}
