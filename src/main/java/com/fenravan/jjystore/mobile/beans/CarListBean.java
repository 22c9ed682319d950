/*
 * Holds one reply of the car list: errcode and errmsg give the outcome, and data holds the cars.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Cars the buyer can pick, listed as licence number with driver.
 */
public class CarListBean {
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
     * One car.
     */
    public static class DataBean {
        /**
         * Only the licence number and the driver's name are read from each car; other fields in
         * the reply are not kept.
         */
        private String LICENSE_NUMBER;
        private String DRIVER_NAME;

        public String getLICENSE_NUMBER() {
            return LICENSE_NUMBER;
        }

        public String getDRIVER_NAME() {
            return DRIVER_NAME;
        }
    }
}
