/*
 * Holds one response whose data is a list of DataBean records rather than a single object. Each
 * record carries a bill type, two time strings, a receipt name, an ID, three store fields and a
 * Details list of INVOICE and PID pairs. Callers go through getData(), then each record's
 * getDetails(); every level reads null until set, and every list must be a serializable
 * implementation for the response to serialize.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class ReceiptInformation implements Serializable {

    /**
     * A primitive, so a response with no code set reads as 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * A null list means data was never set, while an empty list means it was set with no records;
     * callers checking for records should handle both.
     */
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

    public static class DataBean implements Serializable {

        private String BILL_TYPE;
        /**
         * CREATE_TIME and GOODS_RECEIPT_TIME are plain Strings, with no format enforced here.
         * Comparing them as strings orders them by characters, not by time.
         */
        private String CREATE_TIME;
        private String GOODS_RECEIPT_NAME;
        private String GOODS_RECEIPT_TIME;
        private String ID;
        /**
         * STORE_NAME, STORE_NUMBER and STORE_STATE are independent strings, and nothing keeps them
         * in step with each other.
         */
        private String STORE_NAME;
        private String STORE_NUMBER;
        private String STORE_STATE;
        /**
         * Returned as the stored list itself, so changes made through getDetails show up in this
         * record.
         */
        private List<DetailsBean> Details;

        public String getBILL_TYPE() {
            return BILL_TYPE;
        }

        public void setBILL_TYPE(String BILL_TYPE) {
            this.BILL_TYPE = BILL_TYPE;
        }

        public String getCREATE_TIME() {
            return CREATE_TIME;
        }

        public void setCREATE_TIME(String CREATE_TIME) {
            this.CREATE_TIME = CREATE_TIME;
        }

        public String getGOODS_RECEIPT_NAME() {
            return GOODS_RECEIPT_NAME;
        }

        public void setGOODS_RECEIPT_NAME(String GOODS_RECEIPT_NAME) {
            this.GOODS_RECEIPT_NAME = GOODS_RECEIPT_NAME;
        }

        public String getGOODS_RECEIPT_TIME() {
            return GOODS_RECEIPT_TIME;
        }

        public void setGOODS_RECEIPT_TIME(String GOODS_RECEIPT_TIME) {
            this.GOODS_RECEIPT_TIME = GOODS_RECEIPT_TIME;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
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

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        /**
         * Each detail pairs an INVOICE with a PID, so one record can refer to several invoices
         * through its Details list.
         */
        public static class DetailsBean  implements Serializable {

            private String INVOICE;
            private String PID;

            public String getINVOICE() {
                return INVOICE;
            }

            public void setINVOICE(String INVOICE) {
                this.INVOICE = INVOICE;
            }

            public String getPID() {
                return PID;
            }

            public void setPID(String PID) {
                this.PID = PID;
            }
        }
    }
}
