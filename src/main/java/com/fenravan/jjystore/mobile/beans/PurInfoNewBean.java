/*
 * Holds one response whose DataBean carries a RECINFO list and a separate RECTOOLS list. Each
 * RECINFO entry is an invoice record with its own INVOICE, ID and DEPCODE, and it nests its
 * DetailsBean lines in Details. Callers go through getData(), then getRECINFO(), then each
 * record's getDetails(); every level reads null until set. On detail lines, the two IMG fields
 * start as empty strings and the two URL fields start as null.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if every List stored in the graph is a serializable implementation.
 * With no serialVersionUID declared, changing any field changes the derived one.
 */
public class PurInfoNewBean implements Serializable {

    /**
     * A primitive, so a response with no code set reads as 0.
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

    public static class DataBean implements Serializable{
        /**
         * The RECINFO and RECTOOLS lists are independent, and the getters return the stored lists
         * themselves rather than copies.
         */
        private List<RECINFOBean> RECINFO;
        private List<RECTOOLSBean> RECTOOLS;

        public List<RECINFOBean> getRECINFO() {
            return RECINFO;
        }

        public void setRECINFO(List<RECINFOBean> RECINFO) {
            this.RECINFO = RECINFO;
        }

        public List<RECTOOLSBean> getRECTOOLS() {
            return RECTOOLS;
        }

        public void setRECTOOLS(List<RECTOOLSBean> RECTOOLS) {
            this.RECTOOLS = RECTOOLS;
        }

        /**
         * Each record carries its own ID and DEPCODE, so the lines in Details can be traced to a
         * record through the enclosing object.
         */
        public static class RECINFOBean implements Serializable{

            private String INVOICE;
            private String ID;
            private String DEPCODE;
            /**
             * Null until setDetails runs. Changes made through the returned list show up in this
             * record.
             */
            private List<DetailsBean> Details;

            public String getINVOICE() {
                return INVOICE;
            }

            public void setINVOICE(String INVOICE) {
                this.INVOICE = INVOICE;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getDEPCODE() {
                return DEPCODE;
            }

            public void setDEPCODE(String DEPCODE) {
                this.DEPCODE = DEPCODE;
            }

            public List<DetailsBean> getDetails() {
                return Details;
            }

            public void setDetails(List<DetailsBean> Details) {
                this.Details = Details;
            }

            /**
             * Each line has its own ID and a PID, both plain Strings. Nothing in this code checks
             * PID against the enclosing record's ID.
             */
            public static class DetailsBean implements Serializable{

                /**
                 * UNIT_PRICE and RECEIPT_QUANTITY are text, so computing a line total means
                 * parsing both; a null or non-numeric value throws during parsing.
                 */
                private String UNIT_PRICE;
                private String UNIT;
                private String ID;
                private String SECOND_UNIT;
                private String COMMODITY_NAME;
                private String RECEIPT_QUANTITY;
                private String PID;
                /**
                 * IMG_ONE and IMG_TWO start as empty strings, so their getters return non-null
                 * until a setter stores null. IMG_URL and IMG_URL_DRIVER start as null.
                 */
                private String IMG_ONE="";
                private String IMG_TWO="";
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

                public String getID() {
                    return ID;
                }

                public void setID(String ID) {
                    this.ID = ID;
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

                public String getIMG_ONE() {
                    return IMG_ONE;
                }

                public void setIMG_ONE(String IMG_ONE) {
                    this.IMG_ONE = IMG_ONE;
                }

                public String getIMG_TWO() {
                    return IMG_TWO;
                }

                public void setIMG_TWO(String IMG_TWO) {
                    this.IMG_TWO = IMG_TWO;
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
         * All four fields are Strings here, CARGOTOOLS_NUM included, so a count must be parsed
         * before it is used in arithmetic.
         */
        public static class RECTOOLSBean implements Serializable{

            private String STAT_CN;
            private String CARGOTOOLS_NAME;
            private String STAT;
            private String CARGOTOOLS_NUM;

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

            public String getSTAT() {
                return STAT;
            }

            public void setSTAT(String STAT) {
                this.STAT = STAT;
            }

            public String getCARGOTOOLS_NUM() {
                return CARGOTOOLS_NUM;
            }

            public void setCARGOTOOLS_NUM(String CARGOTOOLS_NUM) {
                this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
            }
        }
    }
}
