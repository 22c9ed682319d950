/*
 * Holds one response whose payload is a list rather than a single object. The top level carries an
 * integer error code, an error message and a list of DataBean groups. Each group is an INVOICE
 * string with a list of ListBean goods, and each goods item has a list of ReceListBean rows. The
 * classes only store and return what the setters give them, with no copying, totals or checks.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class BuyerPackageBean implements Serializable {

    /**
     * Null until setData is called; an empty list and a missing list are different states that
     * callers must each handle.
     */
    private List<DataBean> data;
    private int errcode;
    private String errmsg;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public static class DataBean implements Serializable {

        private String INVOICE;
        private List<ListBean> list;

        public String getINVOICE() {
            return INVOICE;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setINVOICE(String INVOICE) {
            this.INVOICE = INVOICE;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * REAL_SUM and RECEIPT_SUM are plain strings stored as given. Nothing here keeps them
         * equal to the sum of the receList quantities, so a caller that adds up REAL_QUANTITY
         * values may get a different figure.
         */
        public static class ListBean implements Serializable{

            private String GOODS_NAME;
            private String GOODS_NO;
            private String REAL_SUM;
            private String RECEIPT_SUM;
            private List<ReceListBean> receList;

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public String getGOODS_NO() {
                return GOODS_NO;
            }

            public String getREAL_SUM() {
                return REAL_SUM;
            }

            public String getRECEIPT_SUM() {
                return RECEIPT_SUM;
            }

            public List<ReceListBean> getReceList() {
                return receList;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public void setGOODS_NO(String GOODS_NO) {
                this.GOODS_NO = GOODS_NO;
            }

            public void setREAL_SUM(String REAL_SUM) {
                this.REAL_SUM = REAL_SUM;
            }

            public void setRECEIPT_SUM(String RECEIPT_SUM) {
                this.RECEIPT_SUM = RECEIPT_SUM;
            }

            public void setReceList(List<ReceListBean> receList) {
                this.receList = receList;
            }

            /**
             * One row under a goods item, tagged with STORE_NAME; both quantities are strings, so
             * null or non-numeric text passes through untouched.
             */
            public static class ReceListBean implements Serializable{

                private String REAL_QUANTITY;
                private String RECEIPT_QUANTITY;
                private String STORE_NAME;

                public String getREAL_QUANTITY() {
                    return REAL_QUANTITY;
                }

                public String getRECEIPT_QUANTITY() {
                    return RECEIPT_QUANTITY;
                }

                public String getSTORE_NAME() {
                    return STORE_NAME;
                }

                public void setREAL_QUANTITY(String REAL_QUANTITY) {
                    this.REAL_QUANTITY = REAL_QUANTITY;
                }

                public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                    this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
                }

                public void setSTORE_NAME(String STORE_NAME) {
                    this.STORE_NAME = STORE_NAME;
                }
            }
        }
    }
}
