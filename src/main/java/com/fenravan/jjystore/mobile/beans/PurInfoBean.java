/*
 * Holds one response: an int errcode, a String errmsg and a DataBean payload with two separate
 * lists. The query_job list groups RECINFO lines under an INVOICE string, and the RECTOOLS list
 * stands on its own. Callers go through getData(), then getQuery_job() or getRECTOOLS(), then each
 * entry's getters. Every level stays null until its setter runs, so each step needs a null check.
 * No class declares a serialVersionUID, so the JVM derives one from the class shape, and adding,
 * removing or retyping a field stops earlier serialized forms from being read back.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The object graph serializes only if everything it references does. The nested beans implement
 * Serializable, but List itself does not, so each list stored here must be a serializable
 * implementation such as ArrayList.
 */
public class PurInfoBean implements Serializable {

    /**
     * Because this is a primitive, an unset code reads as 0, and callers cannot tell a missing
     * code from a stored 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * Null until setData runs. getData returns this same DataBean, so changes made through it
     * change this response.
     */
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
     * The code keeps nothing linking a RECTOOLS entry to a query_job entry and does not keep the
     * two lists the same size.
     */
    public static class DataBean implements Serializable {
        /**
         * Each getter returns the stored list itself, not a copy, so adding or removing elements
         * through it alters this bean.
         */
        private List<QueryJobBean> query_job;
        private List<RECTOOLSBean> RECTOOLS;

        public List<QueryJobBean> getQuery_job() {
            return query_job;
        }

        public void setQuery_job(List<QueryJobBean> query_job) {
            this.query_job = query_job;
        }

        public List<RECTOOLSBean> getRECTOOLS() {
            return RECTOOLS;
        }

        public void setRECTOOLS(List<RECTOOLSBean> RECTOOLS) {
            this.RECTOOLS = RECTOOLS;
        }

        /**
         * The lines in RECINFO belong to an invoice only by sitting in this list. RECINFO may be
         * null or empty when no lines were set.
         */
        public static class QueryJobBean implements Serializable {

            /**
             * The line beans carry no invoice field of their own, so this string is the only way
             * to know which invoice a line belongs to.
             */
            private String INVOICE;
            private List<RECINFOBean> RECINFO;

            public String getINVOICE() {
                return INVOICE;
            }

            public void setINVOICE(String INVOICE) {
                this.INVOICE = INVOICE;
            }

            public List<RECINFOBean> getRECINFO() {
                return RECINFO;
            }

            public void setRECINFO(List<RECINFOBean> RECINFO) {
                this.RECINFO = RECINFO;
            }

            /**
             * Serializable, like its enclosing classes, so a QueryJobBean whose RECINFO list
             * holds entries can be serialized along with them.
             */
            public static class RECINFOBean implements Serializable {

                /**
                 * Price and quantity are Strings, so arithmetic needs parsing first.
                 * Integer.parseInt or new BigDecimal throws on a null or non-numeric value.
                 */
                private String UNIT_PRICE;
                private String UNIT;
                private String COMMODITY_CODE;
                private String SECOND_UNIT;
                private String COMMODITY_NAME;
                /**
                 * UNIT and SECOND_UNIT are separate fields, and nothing here converts
                 * RECEIPT_QUANTITY between them.
                 */
                private String RECEIPT_QUANTITY;
                /**
                 * IMG_URL and IMG_URL_DRIVER are independent strings with no initial value, so
                 * both read null until they are set.
                 */
                private String IMG_URL;
                private String IMG_URL_DRIVER;

                public String getUNIT_PRICE() {
                    return UNIT_PRICE;
                }

                public void setUNIT_PRICE(String UNIT_PRICE) {
                    this.UNIT_PRICE = UNIT_PRICE;
                }

                public String getUNIT() {
                    return UNIT;
                }

                public void setUNIT(String UNIT) {
                    this.UNIT = UNIT;
                }

                public String getCOMMODITY_CODE() {
                    return COMMODITY_CODE;
                }

                public void setCOMMODITY_CODE(String COMMODITY_CODE) {
                    this.COMMODITY_CODE = COMMODITY_CODE;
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

                public String getIMG_URL() {
                    return IMG_URL;
                }

                public void setIMG_URL(String IMG_URL) {
                    this.IMG_URL = IMG_URL;
                }

                public String getIMG_URL_DRIVER() {
                    return IMG_URL_DRIVER;
                }

                public void setIMG_URL_DRIVER(String IMG_URL_DRIVER) {
                    this.IMG_URL_DRIVER = IMG_URL_DRIVER;
                }
            }
        }

        /**
         * Mixes String fields with four Object fields. Serializing this bean throws
         * NotSerializableException if any Object field holds a value that does not implement
         * Serializable.
         */
        public static class RECTOOLSBean implements Serializable {

            private String PID;
            private String STAT_CN;
            private String CARGOTOOLS_NAME;
            /**
             * Declared as Object, so a reader must check the runtime type before casting; a wrong
             * cast throws ClassCastException.
             */
            private Object UPDATE_USER;
            private String CREATE_TIME;
            /**
             * CARGOTOOLS_NUM and CARGOTOOLS_NUMBER are distinct fields with their own accessors,
             * so setting one leaves the other as it was.
             */
            private String CARGOTOOLS_NUM;
            private Object DELET_USER;
            private Object UPDATE_TIME;
            /**
             * STAT and STAT_CN are stored separately, and nothing keeps them consistent with each
             * other.
             */
            private String STAT;
            private String IS_DEL;
            private String CREATE_USER;
            private String ID;
            private Object DELETE_TIME;
            private String CARGOTOOLS_NUMBER;

            public String getPID() {
                return PID;
            }

            public void setPID(String PID) {
                this.PID = PID;
            }

            public String getSTAT_CN() {
                return STAT_CN;
            }

            public void setSTAT_CN(String STAT_CN) {
                this.STAT_CN = STAT_CN;
            }

            public String getCARGOTOOLS_NAME() {
                return CARGOTOOLS_NAME;
            }

            public void setCARGOTOOLS_NAME(String CARGOTOOLS_NAME) {
                this.CARGOTOOLS_NAME = CARGOTOOLS_NAME;
            }

            public Object getUPDATE_USER() {
                return UPDATE_USER;
            }

            public void setUPDATE_USER(Object UPDATE_USER) {
                this.UPDATE_USER = UPDATE_USER;
            }

            public String getCREATE_TIME() {
                return CREATE_TIME;
            }

            public void setCREATE_TIME(String CREATE_TIME) {
                this.CREATE_TIME = CREATE_TIME;
            }

            public String getCARGOTOOLS_NUM() {
                return CARGOTOOLS_NUM;
            }

            public void setCARGOTOOLS_NUM(String CARGOTOOLS_NUM) {
                this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
            }

            public Object getDELET_USER() {
                return DELET_USER;
            }

            public void setDELET_USER(Object DELET_USER) {
                this.DELET_USER = DELET_USER;
            }

            public Object getUPDATE_TIME() {
                return UPDATE_TIME;
            }

            public void setUPDATE_TIME(Object UPDATE_TIME) {
                this.UPDATE_TIME = UPDATE_TIME;
            }

            public String getSTAT() {
                return STAT;
            }

            public void setSTAT(String STAT) {
                this.STAT = STAT;
            }

            public String getIS_DEL() {
                return IS_DEL;
            }

            public void setIS_DEL(String IS_DEL) {
                this.IS_DEL = IS_DEL;
            }

            public void setCREATE_USER(String CREATE_USER) {
                this.CREATE_USER = CREATE_USER;
            }

            public Object getDELETE_TIME() {
                return DELETE_TIME;
            }

            public void setDELETE_TIME(Object DELETE_TIME) {
                this.DELETE_TIME = DELETE_TIME;
            }

            public String getCARGOTOOLS_NUMBER() {
                return CARGOTOOLS_NUMBER;
            }

            public void setCARGOTOOLS_NUMBER(String CARGOTOOLS_NUMBER) {
                this.CARGOTOOLS_NUMBER = CARGOTOOLS_NUMBER;
            }
        }
    }
}
