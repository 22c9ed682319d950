/*
 * Purchase-history response: an errcode and errmsg pair plus a list of DataBean rows, one per
 * record. Each row has bill type, delivery and end dates, driver name and phone, ID, invoice,
 * license number and user name as strings. Both the outer bean and DataBean implement
 * Serializable, so a whole response or a single row can go through Java serialization, provided
 * the list implementation is serializable too.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 购买记录实体类
 */

public class BuyHistoryBean implements Serializable{

    /**
     * errcode reads 0 when the response omits it, since it is a primitive int; errmsg and data
     * default to null.
     */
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
     * Static nested class, so rows can be created and serialized without an enclosing
     * BuyHistoryBean.
     */
    public static class DataBean implements Serializable{

        /**
         * Upper-case field names mirror the response keys; under Gson's default naming they must
         * match spelling exactly, so keep them unchanged.
         */
        private String BILL_TYPE;
        private String DELIVERY_DATE;
        private String DRIVER_NAME;
        private String DRIVER_PHONE;
        private String END_DATE;
        private String ID;
        private String INVOICE;
        private String LICENSE_NUMBER;
        private String USER_NAME;

        public String getBILL_TYPE() {
            return BILL_TYPE;
        }

        public void setBILL_TYPE(String BILL_TYPE) {
            this.BILL_TYPE = BILL_TYPE;
        }

        public String getDELIVERY_DATE() {
            return DELIVERY_DATE;
        }

        public void setDELIVERY_DATE(String DELIVERY_DATE) {
            this.DELIVERY_DATE = DELIVERY_DATE;
        }

        public String getDRIVER_NAME() {
            return DRIVER_NAME;
        }

        public void setDRIVER_NAME(String DRIVER_NAME) {
            this.DRIVER_NAME = DRIVER_NAME;
        }

        public String getDRIVER_PHONE() {
            return DRIVER_PHONE;
        }

        public void setDRIVER_PHONE(String DRIVER_PHONE) {
            this.DRIVER_PHONE = DRIVER_PHONE;
        }

        public String getEND_DATE() {
            return END_DATE;
        }

        public void setEND_DATE(String END_DATE) {
            this.END_DATE = END_DATE;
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

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }
    }
}
