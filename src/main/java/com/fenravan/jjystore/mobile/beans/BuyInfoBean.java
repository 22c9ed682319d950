/*
 * Order detail response: errcode, errmsg and one DataBean holding a query_job list and a RECTOOLS
 * list. Each QueryJobBean pairs an invoice with its RECINFO goods lines, which carry commodity
 * code and name, two units, unit price, received quantity and two image URLs. Each RECTOOLSBean is
 * a cargo-tool row with name, number, count, PID and ID strings, create, update and delete user
 * and time fields and an IS_DEL flag. Every class here implements Serializable, so the whole
 * response can go through Java serialization when its lists are serializable.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情实体类
 */

public class BuyInfoBean implements Serializable{

    /**
     * Primitive errcode reads 0 when absent, so a missing code and a code of 0 look the same to
     * callers.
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
     * Static nested and Serializable, so it can be created and serialized without an outer
     * BuyInfoBean.
     */
    public static class DataBean implements Serializable {
        /**
         * query_job is lower-case with an underscore while RECTOOLS is upper-case; each must match
         * its response key exactly under Gson's default field naming, and either is null if the
         * key is absent.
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
         * One invoice in the order, with the goods lines received under it; an order with several
         * invoices gives several entries.
         */
        public static class QueryJobBean implements Serializable {

            private String INVOICE;
            /**
             * RECINFO is null, not empty, when the key is absent, so guard it before iterating.
             */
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
             * Goods line; UNIT_PRICE and RECEIPT_QUANTITY are strings, so a line total needs
             * parsing, e.g. "2.5" and "4" give 10.0, and an empty string throws
             * NumberFormatException from Double.parseDouble.
             */
            public static class RECINFOBean implements Serializable {

                private String COMMODITY_CODE;
                private String COMMODITY_NAME;
                private String UNIT;
                private String SECOND_UNIT;
                private String UNIT_PRICE;
                private String RECEIPT_QUANTITY;
                /**
                 * IMG_URL and IMG_URL_DRIVER are separate image links and either may be null, so
                 * check each before loading.
                 */
                private String IMG_URL;
                private String IMG_URL_DRIVER;

                public String getCOMMODITY_CODE() {
                    return COMMODITY_CODE;
                }

                public void setCOMMODITY_CODE(String COMMODITY_CODE) {
                    this.COMMODITY_CODE = COMMODITY_CODE;
                }

                public String getCOMMODITY_NAME() {
                    return COMMODITY_NAME;
                }

                public void setCOMMODITY_NAME(String COMMODITY_NAME) {
                    this.COMMODITY_NAME = COMMODITY_NAME;
                }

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

                public String getUNIT_PRICE() {
                    return UNIT_PRICE;
                }

                public void setUNIT_PRICE(String UNIT_PRICE) {
                    this.UNIT_PRICE = UNIT_PRICE;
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
         * Cargo tool row. RECTOOLS sits beside query_job in DataBean, not inside an invoice, so
         * tools are listed for the whole order rather than per invoice.
         */
        public static class RECTOOLSBean implements Serializable {

            private String CARGOTOOLS_NAME;
            /**
             * CARGOTOOLS_NUMBER and CARGOTOOLS_NUM are separate keys filled independently, so read
             * the one the caller actually needs.
             */
            private String CARGOTOOLS_NUMBER;
            private String CARGOTOOLS_NUM;
            private String PID;
            private String ID;
            private String CREATE_USER;
            /**
             * CREATE_TIME is text, not a date type, so any ordering by time must parse it first.
             */
            private String CREATE_TIME;
            /**
             * These four fields are typed Object; under Gson a JSON null stays null, a string
             * arrives as String and a number as Double, so check the runtime type before casting.
             */
            private Object UPDATE_USER;
            private Object UPDATE_TIME;
            private Object DELET_USER;
            private Object DELETE_TIME;
            private String IS_DEL;

            public String getCARGOTOOLS_NAME() {
                return CARGOTOOLS_NAME;
            }

            public void setCARGOTOOLS_NAME(String CARGOTOOLS_NAME) {
                this.CARGOTOOLS_NAME = CARGOTOOLS_NAME;
            }

            public String getCARGOTOOLS_NUMBER() {
                return CARGOTOOLS_NUMBER;
            }

            public void setCARGOTOOLS_NUMBER(String CARGOTOOLS_NUMBER) {
                this.CARGOTOOLS_NUMBER = CARGOTOOLS_NUMBER;
            }

            public String getCARGOTOOLS_NUM() {
                return CARGOTOOLS_NUM;
            }

            public void setCARGOTOOLS_NUM(String CARGOTOOLS_NUM) {
                this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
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

            public String getCREATE_USER() {
                return CREATE_USER;
            }

            public void setCREATE_USER(String CREATE_USER) {
                this.CREATE_USER = CREATE_USER;
            }

            public String getCREATE_TIME() {
                return CREATE_TIME;
            }

            public void setCREATE_TIME(String CREATE_TIME) {
                this.CREATE_TIME = CREATE_TIME;
            }

            public Object getUPDATE_USER() {
                return UPDATE_USER;
            }

            public void setUPDATE_USER(Object UPDATE_USER) {
                this.UPDATE_USER = UPDATE_USER;
            }

            public Object getUPDATE_TIME() {
                return UPDATE_TIME;
            }

            public void setUPDATE_TIME(Object UPDATE_TIME) {
                this.UPDATE_TIME = UPDATE_TIME;
            }

            public Object getDELET_USER() {
                return DELET_USER;
            }

            public void setDELET_USER(Object DELET_USER) {
                this.DELET_USER = DELET_USER;
            }

            public Object getDELETE_TIME() {
                return DELETE_TIME;
            }

            public void setDELETE_TIME(Object DELETE_TIME) {
                this.DELETE_TIME = DELETE_TIME;
            }

            public String getIS_DEL() {
                return IS_DEL;
            }

            public void setIS_DEL(String IS_DEL) {
                this.IS_DEL = IS_DEL;
            }
        }
    }
}
