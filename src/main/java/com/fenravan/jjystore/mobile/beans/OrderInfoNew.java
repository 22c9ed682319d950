/*
 * Holds an order reply whose data is one object, not a list; that object keeps a Tools list and an
 * info list of goods rows side by side. Goods rows carry quantity, loss and REALPLUS figures as
 * Strings, and tool rows carry code, name and quantity. Every level implements Serializable and
 * only stores and returns what it is given, so unset fields are null.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class OrderInfoNew implements Serializable {

    /**
     * A single DataBean rather than the List<DataBean> used by OrderInfo, so code reading both
     * must branch on the bean type. It is null until setData is called.
     */
    private DataBean data;
    private int errcode;
    private String errmsg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Serializable, so an OrderInfoNew with data set can be serialized as the wrapper declares.
     */
    public static  class DataBean implements Serializable {
        /**
         * Tools are held once for the whole reply, and no field ties a tool row to any entry of
         * info.
         */
        private List<ToolsBean> Tools;
        private List<InfoBean> info;

        public List<ToolsBean> getTools() {
            return Tools;
        }

        public void setTools(List<ToolsBean> Tools) {
            this.Tools = Tools;
        }

        /**
         * Returns the stored list itself, so changes through the result alter this bean. It is
         * null if never set, which differs from an empty list.
         */
        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class ToolsBean implements Serializable {

            private String TOOL_CODE;
            private String TOOL_NAME;
            private String TOOL_QTY;

            public String getTOOL_CODE() {
                return TOOL_CODE;
            }

            public void setTOOL_CODE(String TOOL_CODE) {
                this.TOOL_CODE = TOOL_CODE;
            }

            public String getTOOL_NAME() {
                return TOOL_NAME;
            }

            public void setTOOL_NAME(String TOOL_NAME) {
                this.TOOL_NAME = TOOL_NAME;
            }

            public String getTOOL_QTY() {
                return TOOL_QTY;
            }

            public void setTOOL_QTY(String TOOL_QTY) {
                this.TOOL_QTY = TOOL_QTY;
            }
        }

        /**
         * Has the same fields as OrderInfo.DataBean, except that it adds REALPLUS and has no Tools
         * list of its own.
         */
        public static class InfoBean implements Serializable {

            private String GOODS_NAME;
            private String GOODS_NO;
            private String PREDLOSS;
            private String REALLOSS;
            /**
             * REALPLUS is kept beside REALLOSS and SURPLUS as independent text; the bean neither
             * computes nor checks any of them against the quantities.
             */
            private String REALPLUS;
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

            public String getPREDLOSS() {
                return PREDLOSS;
            }

            public void setPREDLOSS(String PREDLOSS) {
                this.PREDLOSS = PREDLOSS;
            }

            public String getREALLOSS() {
                return REALLOSS;
            }

            public void setREALLOSS(String REALLOSS) {
                this.REALLOSS = REALLOSS;
            }

            public String getREALPLUS() {
                return REALPLUS;
            }

            public void setREALPLUS(String REALPLUS) {
                this.REALPLUS = REALPLUS;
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
