/*
 * Holds one response whose DataBean has a RECTOOLS list and a RECINFO list of flat lines. Neither
 * list nests the other, and neither line type carries an INVOICE. Callers go through getData(),
 * then either list; every level reads null until set. Because no serialVersionUID is declared,
 * changing any field changes the serialized form.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class PurchaseListNewBean implements Serializable{

    /**
     * Being an int, an unset errcode reads as 0.
     */
    private int errcode;
    private String errmsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean and its nested classes are Serializable, so the outer Serializable bean can
     * be serialized while data is set.
     */
    public static class DataBean implements Serializable {
        /**
         * The two lists are set and read separately, and their sizes and order are not tied to
         * each other.
         */
        private List<RECTOOLSBean> RECTOOLS;
        private List<RECINFOBean> RECINFO;

        public List<RECTOOLSBean> getRECTOOLS() {
            return RECTOOLS;
        }

        public void setRECTOOLS(List<RECTOOLSBean> RECTOOLS) {
            this.RECTOOLS = RECTOOLS;
        }

        public List<RECINFOBean> getRECINFO() {
            return RECINFO;
        }

        public void setRECINFO(List<RECINFOBean> RECINFO) {
            this.RECINFO = RECINFO;
        }

        public static class RECTOOLSBean implements Serializable {

            /**
             * An int in this bean, so it can be used in arithmetic directly but reads as 0 when
             * never set.
             */
            private int CARGOTOOLS_NUM;
            private String CARGOTOOLS_NAME;

            public int getCARGOTOOLS_NUM() {
                return CARGOTOOLS_NUM;
            }

            public void setCARGOTOOLS_NUM(int CARGOTOOLS_NUM) {
                this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
            }

            public String getCARGOTOOLS_NAME() {
                return CARGOTOOLS_NAME;
            }

            public void setCARGOTOOLS_NAME(String CARGOTOOLS_NAME) {
                this.CARGOTOOLS_NAME = CARGOTOOLS_NAME;
            }
        }

        /**
         * A flat line with UNIT, SECOND_UNIT, name, quantity, PID and ID, all Strings that read
         * null until set.
         */
        public static class RECINFOBean implements Serializable {

            private String UNIT;
            private String SECOND_UNIT;
            private String COMMODITY_NAME;
            /**
             * Stored as text, so it must be parsed before any arithmetic.
             */
            private String RECEIPT_QUANTITY;
            private String PID;
            private String ID;

            public String getUNIT() {
                return UNIT;
            }

            public void setUNIT(String UNIT) {
                this.UNIT = UNIT;
            }

            public String getSECOND_UNIT() {
                return SECOND_UNIT;
            }

            public void setSECOND_UNIT(String SECOND_UNIT) {
                this.SECOND_UNIT = SECOND_UNIT;
            }

            public String getCOMMODITY_NAME() {
                return COMMODITY_NAME;
            }

            public void setCOMMODITY_NAME(String COMMODITY_NAME) {
                this.COMMODITY_NAME = COMMODITY_NAME;
            }

            public String getRECEIPT_QUANTITY() {
                return RECEIPT_QUANTITY;
            }

            public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
            }

            public String getPID() {
                return PID;
            }

            public void setPID(String PID) {
                this.PID = PID;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }
        }
    }
}
