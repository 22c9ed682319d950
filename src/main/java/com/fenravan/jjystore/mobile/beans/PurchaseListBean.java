/*
 * Holds one response whose DataBean has a query_job list. Each QueryJobBean carries INVOICE, ID, a
 * list of DetailsBean lines and an RECTOOLS list with no element type. Callers go through
 * getData(), then getQuery_job(), then each job's getDetails(); every level reads null until set.
 * Serialization needs each stored list, and every element of RECTOOLS, to be serializable.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class PurchaseListBean implements Serializable {

    /**
     * An unset errcode reads as 0, the default for an int.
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
         * The getter returns this list itself, so elements added through it become part of this
         * bean.
         */
        private List<QueryJobBean> query_job;

        public List<QueryJobBean> getQuery_job() {
            return query_job;
        }

        public void setQuery_job(List<QueryJobBean> query_job) {
            this.query_job = query_job;
        }

        public static class QueryJobBean implements Serializable{

            private String INVOICE;
            private String ID;
            private List<DetailsBean> Details;
            /**
             * Because of the wildcard, elements come out only as Object, and nothing but null can
             * be added through this reference. The setter accepts a list of any element type.
             */
            private List<?> RECTOOLS;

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

            public List<DetailsBean> getDetails() {
                return Details;
            }

            public void setDetails(List<DetailsBean> Details) {
                this.Details = Details;
            }

            public List<?> getRECTOOLS() {
                return RECTOOLS;
            }

            public void setRECTOOLS(List<?> RECTOOLS) {
                this.RECTOOLS = RECTOOLS;
            }

            /**
             * Mixes one int field with String fields, so an unset line reads GOODS_NO as 0 and
             * every other field as null.
             */
            public static class DetailsBean implements Serializable{

                /**
                 * Each line holds its own ID as well as DP_LOADCARGO_INFO_ID. Nothing here relates
                 * either one to the enclosing job's ID.
                 */
                private String DP_LOADCARGO_INFO_ID;
                private String RECEIPT_QUANTITY;
                private String ID;
                /**
                 * A primitive, unlike the other fields, so a missing value cannot be told apart
                 * from a stored 0.
                 */
                private int GOODS_NO;
                private String GOODS_NAME;
                /**
                 * PRICE and RECEIPT_QUANTITY are text and need parsing before any arithmetic.
                 */
                private String PRICE;
                private String IMG_URL;

                public String getDP_LOADCARGO_INFO_ID() {
                    return DP_LOADCARGO_INFO_ID;
                }

                public void setDP_LOADCARGO_INFO_ID(String DP_LOADCARGO_INFO_ID) {
                    this.DP_LOADCARGO_INFO_ID = DP_LOADCARGO_INFO_ID;
                }

                public String getRECEIPT_QUANTITY() {
                    return RECEIPT_QUANTITY;
                }

                public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                    this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
                }

                public String getID() {
                    return ID;
                }

                public void setID(String ID) {
                    this.ID = ID;
                }

                public int getGOODS_NO() {
                    return GOODS_NO;
                }

                public void setGOODS_NO(int GOODS_NO) {
                    this.GOODS_NO = GOODS_NO;
                }

                public String getGOODS_NAME() {
                    return GOODS_NAME;
                }

                public void setGOODS_NAME(String GOODS_NAME) {
                    this.GOODS_NAME = GOODS_NAME;
                }

                public String getPRICE() {
                    return PRICE;
                }

                public void setPRICE(String PRICE) {
                    this.PRICE = PRICE;
                }

                public String getIMG_URL() {
                    return IMG_URL;
                }

                public void setIMG_URL(String IMG_URL) {
                    this.IMG_URL = IMG_URL;
                }
            }
        }
    }
}
