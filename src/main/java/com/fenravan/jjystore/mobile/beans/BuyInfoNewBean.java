/*
 * Holds one response as a tree of plain mutable objects. The top level carries an integer error
 * code, an error message and a single DataBean. That DataBean holds one RECINFOBean record, a list
 * of RECLISTBean entries (each owning its own list of DetailsBean lines) and a list of
 * RECTOOLSBean entries. Every level is filled only through setters and read back through getters,
 * with no validation, copying or derived values, so whatever is stored comes back unchanged. Each
 * class in the tree implements Serializable, so a populated instance can pass through Java
 * serialization as a whole.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Until the setters run, data and errmsg are null and errcode is 0, so a reader cannot tell an
 * unset code from a stored 0. No serialVersionUID is declared here or in the nested classes, so
 * the JVM derives one from each class's shape; adding, removing or retyping a field changes it,
 * and previously serialized data then fails to read back.
 */
public class BuyInfoNewBean implements Serializable {

    private DataBean data;
    private int errcode;
    private String errmsg;

    /**
     * Returns the stored DataBean reference itself, so changes made through it show up in this
     * bean.
     */
    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Static nested, so an instance holds no reference to an outer BuyInfoNewBean and can be
     * serialized on its own. Each of its three fields starts null and stays null if never set, so
     * callers walking RECLIST or RECTOOLS need a null check before iterating.
     */
    public static class DataBean implements Serializable {

        private RECINFOBean RECINFO;
        private List<RECLISTBean> RECLIST;
        private List<RECTOOLSBean> RECTOOLS;

        public RECINFOBean getRECINFO() {
            return RECINFO;
        }

        /**
         * Hands out the list instance held by this bean, not a copy; adding to or clearing it
         * changes what later getRECLIST calls see.
         */
        public List<RECLISTBean> getRECLIST() {
            return RECLIST;
        }

        public List<RECTOOLSBean> getRECTOOLS() {
            return RECTOOLS;
        }

        public void setRECINFO(RECINFOBean RECINFO) {
            this.RECINFO = RECINFO;
        }

        /**
         * Keeps the caller's list reference as is; for Java serialization to succeed at runtime,
         * that list object and each of its elements must be serializable.
         */
        public void setRECLIST(List<RECLISTBean> RECLIST) {
            this.RECLIST = RECLIST;
        }

        public void setRECTOOLS(List<RECTOOLSBean> RECTOOLS) {
            this.RECTOOLS = RECTOOLS;
        }

        /**
         * Single header record; all six values, including GOODS_RECEIPT_TIME, are kept as raw
         * strings with no parsing or format check.
         */
        public static class RECINFOBean implements Serializable {
            private String GOODS_RECEIPT_NAME;
            private String GOODS_RECEIPT_TIME;
            private String ID;
            private String STORE_NAME;
            private String STORE_NUMBER;
            private String STORE_STATE;

            public String getGOODS_RECEIPT_NAME() {
                return GOODS_RECEIPT_NAME;
            }

            public String getGOODS_RECEIPT_TIME() {
                return GOODS_RECEIPT_TIME;
            }

            public String getID() {
                return ID;
            }

            public String getSTORE_NAME() {
                return STORE_NAME;
            }

            public String getSTORE_NUMBER() {
                return STORE_NUMBER;
            }

            public String getSTORE_STATE() {
                return STORE_STATE;
            }

            public void setGOODS_RECEIPT_NAME(String GOODS_RECEIPT_NAME) {
                this.GOODS_RECEIPT_NAME = GOODS_RECEIPT_NAME;
            }

            public void setGOODS_RECEIPT_TIME(String GOODS_RECEIPT_TIME) {
                this.GOODS_RECEIPT_TIME = GOODS_RECEIPT_TIME;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setSTORE_NAME(String STORE_NAME) {
                this.STORE_NAME = STORE_NAME;
            }

            public void setSTORE_NUMBER(String STORE_NUMBER) {
                this.STORE_NUMBER = STORE_NUMBER;
            }

            public void setSTORE_STATE(String STORE_STATE) {
                this.STORE_STATE = STORE_STATE;
            }
        }

        /**
         * One entry in RECLIST whose Details list belongs to this entry alone, so lines from
         * different entries stay apart under their own ID and INVOICE.
         */
        public static class RECLISTBean implements Serializable{

            private List<DetailsBean> Details;
            private String ID;
            private String INVOICE;

            public List<DetailsBean> getDetails() {
                return Details;
            }

            public String getID() {
                return ID;
            }

            public String getINVOICE() {
                return INVOICE;
            }

            public void setDetails(List<DetailsBean> Details) {
                this.Details = Details;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setINVOICE(String INVOICE) {
                this.INVOICE = INVOICE;
            }

            /**
             * One line of an entry. REAL_QUANTITY, RECEIPT_QUANTITY and SHIP_QUANTITY are strings,
             * so any arithmetic or comparison between them needs parsing by the caller, and a null
             * or non-numeric value reaches the caller unchanged.
             */
            public static class DetailsBean implements Serializable {

                private String COMMODITY_NAME;
                private String IMG_URL;
                private String IMG_URL_DRIVER;
                private String REAL_QUANTITY;
                private String RECEIPT_QUANTITY;
                private String SECOND_UNIT;
                private String SHIP_QUANTITY;
                private String UNIT;

                public String getCOMMODITY_NAME() {
                    return COMMODITY_NAME;
                }

                public String getIMG_URL() {
                    return IMG_URL;
                }

                public String getIMG_URL_DRIVER() {
                    return IMG_URL_DRIVER;
                }

                public String getREAL_QUANTITY() {
                    return REAL_QUANTITY;
                }

                public String getRECEIPT_QUANTITY() {
                    return RECEIPT_QUANTITY;
                }

                public String getSECOND_UNIT() {
                    return SECOND_UNIT;
                }

                public String getSHIP_QUANTITY() {
                    return SHIP_QUANTITY;
                }

                public String getUNIT() {
                    return UNIT;
                }

                public void setCOMMODITY_NAME(String COMMODITY_NAME) {
                    this.COMMODITY_NAME = COMMODITY_NAME;
                }

                public void setIMG_URL(String IMG_URL) {
                    this.IMG_URL = IMG_URL;
                }

                public void setIMG_URL_DRIVER(String IMG_URL_DRIVER) {
                    this.IMG_URL_DRIVER = IMG_URL_DRIVER;
                }

                public void setREAL_QUANTITY(String REAL_QUANTITY) {
                    this.REAL_QUANTITY = REAL_QUANTITY;
                }

                public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                    this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
                }

                public void setSECOND_UNIT(String SECOND_UNIT) {
                    this.SECOND_UNIT = SECOND_UNIT;
                }

                public void setSHIP_QUANTITY(String SHIP_QUANTITY) {
                    this.SHIP_QUANTITY = SHIP_QUANTITY;
                }

                public void setUNIT(String UNIT) {
                    this.UNIT = UNIT;
                }
            }
        }

        /**
         * Entry in RECTOOLS; CARGOTOOLS_NUM is a string too, so a count held there must be parsed
         * before use.
         */
        public static class RECTOOLSBean implements Serializable {

            private String CARGOTOOLS_NAME;
            private String CARGOTOOLS_NUM;

            public String getCARGOTOOLS_NAME() {
                return CARGOTOOLS_NAME;
            }

            public String getCARGOTOOLS_NUM() {
                return CARGOTOOLS_NUM;
            }

            public void setCARGOTOOLS_NAME(String CARGOTOOLS_NAME) {
                this.CARGOTOOLS_NAME = CARGOTOOLS_NAME;
            }

            public void setCARGOTOOLS_NUM(String CARGOTOOLS_NUM) {
                this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
            }
        }
    }
}
