/*
 * Holds a per-invoice goods reply. The wrapper carries errcode, errmsg and a list of invoices, and
 * each invoice holds a Detail list of goods lines with a name, a number and three quantity
 * Strings. All levels implement Serializable and only store and return what they are given, so
 * unset fields read as null.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class OrderGoodsInfo implements Serializable {

    /**
     * data : [{"Detail":[{"GOODS_NAME":"","GOODS_NO":"","RECEIPT_QUANTITY":"","SHIP_QUANTITY":"","SURPLUS":""}],"INVOICE":""}]
     * errcode :
     * errmsg :
     */

    private int errcode;
    private String errmsg;
    /**
     * Returned as the same list reference that was set; null until setData is called with a list.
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
        /**
         * Detail : [{"GOODS_NAME":"","GOODS_NO":"","RECEIPT_QUANTITY":"","SHIP_QUANTITY":"","SURPLUS":""}]
         * INVOICE :
         */

        private String INVOICE;
        /**
         * Named Detail in the singular, unlike Details in the other beans, to match the key in the
         * class comment; the getter and setter follow that name.
         */
        private List<DetailBean> Detail;

        public String getINVOICE() {
            return INVOICE;
        }

        public void setINVOICE(String INVOICE) {
            this.INVOICE = INVOICE;
        }

        public List<DetailBean> getDetail() {
            return Detail;
        }

        public void setDetail(List<DetailBean> Detail) {
            this.Detail = Detail;
        }

        public static class DetailBean implements Serializable {
            /**
             * GOODS_NAME :
             * GOODS_NO :
             * RECEIPT_QUANTITY :
             * SHIP_QUANTITY :
             * SURPLUS :
             */

            private String GOODS_NAME;
            private String GOODS_NO;
            /**
             * RECEIPT_QUANTITY, SHIP_QUANTITY and SURPLUS are each stored as given. SURPLUS is not
             * computed from the other two, so SHIP_QUANTITY "10" with RECEIPT_QUANTITY "8" keeps
             * whatever SURPLUS was set, not "2".
             */
            private String RECEIPT_QUANTITY;
            private String SHIP_QUANTITY;
            private String SURPLUS;

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getGOODS_NO() {
                return GOODS_NO;
            }

            public void setGOODS_NO(String GOODS_NO) {
                this.GOODS_NO = GOODS_NO;
            }

            public String getRECEIPT_QUANTITY() {
                return RECEIPT_QUANTITY;
            }

            public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
            }

            public String getSHIP_QUANTITY() {
                return SHIP_QUANTITY;
            }

            public void setSHIP_QUANTITY(String SHIP_QUANTITY) {
                this.SHIP_QUANTITY = SHIP_QUANTITY;
            }

            public String getSURPLUS() {
                return SURPLUS;
            }

            public void setSURPLUS(String SURPLUS) {
                this.SURPLUS = SURPLUS;
            }
        }
    }
}
