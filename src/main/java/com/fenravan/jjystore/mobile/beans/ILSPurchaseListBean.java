/*
 * Holds a response envelope with errcode, errmsg and a DataBean payload that carries two lists:
 * RECTOOLSBean rows of three CARGOTOOLS_ strings, and QueryJobBean rows that each have an ID, an
 * INVOICE and their own list of DetailsBean rows. The data forms a tree from envelope to DataBean
 * to QueryJobBean to DetailsBean, and every level is a plain holder whose accessors pass values
 * through unchanged. Every class implements Serializable, so the whole tree can be written by Java
 * serialization as long as the list implementations placed in it are serializable.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID the stream identity is computed from the class shape, so
 * changing fields stops earlier serialized objects from reading.
 */
public class ILSPurchaseListBean implements Serializable {

    private DataBean data;
    private int errcode;
    private String errmsg;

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

    public static class DataBean implements Serializable{
        private List<RECTOOLSBean> RECTOOLS;
        /**
         * Both lists are null until set, so callers iterating them must check for null first.
         */
        private List<QueryJobBean> query_job;

        public List<QueryJobBean> getQuery_job() {
            return query_job;
        }

        public List<RECTOOLSBean> getRECTOOLS() {
            return RECTOOLS;
        }

        public void setQuery_job(List<QueryJobBean> query_job) {
            this.query_job = query_job;
        }

        public void setRECTOOLS(List<RECTOOLSBean> RECTOOLS) {
            this.RECTOOLS = RECTOOLS;
        }

        public static class RECTOOLSBean implements Serializable{

            private String CARGOTOOLS_NAME;
            /**
             * CARGOTOOLS_NUM and CARGOTOOLS_NUMBER are distinct fields with separate accessors,
             * and both are strings, so any count must be parsed by the caller.
             */
            private String CARGOTOOLS_NUM;
            private String CARGOTOOLS_NUMBER;

            public String getCARGOTOOLS_NAME() {
                return CARGOTOOLS_NAME;
            }

            public String getCARGOTOOLS_NUM() {
                return CARGOTOOLS_NUM;
            }

            public String getCARGOTOOLS_NUMBER() {
                return CARGOTOOLS_NUMBER;
            }

            public void setCARGOTOOLS_NAME(String CARGOTOOLS_NAME) {
                this.CARGOTOOLS_NAME = CARGOTOOLS_NAME;
            }

            public void setCARGOTOOLS_NUM(String CARGOTOOLS_NUM) {
                this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
            }

            public void setCARGOTOOLS_NUMBER(String CARGOTOOLS_NUMBER) {
                this.CARGOTOOLS_NUMBER = CARGOTOOLS_NUMBER;
            }
        }

        public static class QueryJobBean implements Serializable{

            private String ID;
            private String INVOICE;
            /**
             * Each job carries its own Details list, so detail rows are reached only through their
             * QueryJobBean, and two jobs share one list object if the same reference is set on
             * both.
             */
            private List<DetailsBean> Details;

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

            public static class DetailsBean implements Serializable{

                private String DP_LOADCARGO_INFO_ID;
                private String GOODS_NAME;
                private String GOODS_NO;
                /**
                 * This ID belongs to the detail row and is independent of the enclosing
                 * QueryJobBean's ID and of DP_LOADCARGO_INFO_ID; nothing here ties them together.
                 */
                private String ID;
                private String RECEIPT_QUANTITY;
                private String IMG_URL;
                /**
                 * PRICE and RECEIPT_QUANTITY are strings, so any total must parse them and handle
                 * blanks.
                 */
                private String PRICE;
                private String IMG_URL_DRIVER;
                /**
                 * Start as empty strings, unlike every other field here, so a new DetailsBean
                 * returns "" rather than null from getIMG_ONE and getIMG_TWO; passing null to
                 * their setters replaces that default.
                 */
                private String IMG_ONE = "";
                private String IMG_TWO = "";

                public String getDP_LOADCARGO_INFO_ID() {
                    return DP_LOADCARGO_INFO_ID;
                }

                public String getGOODS_NAME() {
                    return GOODS_NAME;
                }

                public String getGOODS_NO() {
                    return GOODS_NO;
                }

                public String getID() {
                    return ID;
                }

                public String getIMG_ONE() {
                    return IMG_ONE;
                }

                public String getIMG_TWO() {
                    return IMG_TWO;
                }

                public String getIMG_URL() {
                    return IMG_URL;
                }

                public String getIMG_URL_DRIVER() {
                    return IMG_URL_DRIVER;
                }

                public String getPRICE() {
                    return PRICE;
                }

                public String getRECEIPT_QUANTITY() {
                    return RECEIPT_QUANTITY;
                }

                public void setDP_LOADCARGO_INFO_ID(String DP_LOADCARGO_INFO_ID) {
                    this.DP_LOADCARGO_INFO_ID = DP_LOADCARGO_INFO_ID;
                }

                public void setGOODS_NAME(String GOODS_NAME) {
                    this.GOODS_NAME = GOODS_NAME;
                }

                public void setGOODS_NO(String GOODS_NO) {
                    this.GOODS_NO = GOODS_NO;
                }

                public void setID(String ID) {
                    this.ID = ID;
                }

                public void setIMG_ONE(String IMG_ONE) {
                    this.IMG_ONE = IMG_ONE;
                }

                public void setIMG_TWO(String IMG_TWO) {
                    this.IMG_TWO = IMG_TWO;
                }

                public void setIMG_URL(String IMG_URL) {
                    this.IMG_URL = IMG_URL;
                }

                public void setIMG_URL_DRIVER(String IMG_URL_DRIVER) {
                    this.IMG_URL_DRIVER = IMG_URL_DRIVER;
                }

                public void setPRICE(String PRICE) {
                    this.PRICE = PRICE;
                }

                public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                    this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
                }
            }
        }
    }
}
