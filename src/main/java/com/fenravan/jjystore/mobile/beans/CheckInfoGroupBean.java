/*
 * Holds one response that groups detail rows by SALE_GRP. The top level has an integer error code,
 * an error message and a list of DataBean groups, each with SALE_GRP, SALE_GRP_NAME and its own
 * list of DetailsBean rows. DetailsBean is also the row type of the flat list in CheckInfoBean, so
 * any field added, removed or retyped here changes both responses. Apart from the isSel flag, the
 * classes only store and return what the setters give them, with no parsing or checks.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so each one's identifier is
 * computed from its shape. Changing DetailsBean fields alters its identifier and stops DetailsBean
 * data serialized before the change from reading back, whether it came through this bean or
 * CheckInfoBean.
 */
public class CheckInfoGroupBean implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Null until setData runs; an empty list and a never-set list are separate cases for callers.
     */
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Groups rows under one SALE_GRP. The Details field is capitalised, so its accessors are
     * getDetails and setDetails, while code that looks the field up by name must use Details.
     */
    public static class DataBean implements Serializable{

        private String SALE_GRP;
        private String SALE_GRP_NAME;
        private List<DetailsBean> Details;

        public String getSALE_GRP() {
            return SALE_GRP;
        }

        public String getSALE_GRP_NAME() {
            return SALE_GRP_NAME;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setSALE_GRP(String SALE_GRP) {
            this.SALE_GRP = SALE_GRP;
        }

        public void setSALE_GRP_NAME(String SALE_GRP_NAME) {
            this.SALE_GRP_NAME = SALE_GRP_NAME;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        /**
         * One detail row. Most values are raw strings, so DIF_NUM, RATE_DIFF, SHPERCENT and the
         * other counts arrive as text and need parsing by the caller. ID is a long and STATE an
         * int, so a row whose ID and STATE were never set returns 0 from getID and getSTATE rather
         * than null.
         */
        public static class DetailsBean implements Serializable {

            private String APPROVE;
            private String BATCH_NO;
            private String CASE_NUM;
            private String CHANGE_NUM;
            private String CODE_DESC;
            private String CYNUM;
            private String DESC_NUM;
            private String DIF_NUM;
            private long ID;
            private String MOD_DATE_TIME;
            /**
             * The only lowercase data field among uppercase neighbours; its accessors still follow
             * bean case as getNumber and setNumber.
             */
            private String number;
            private String ORDER_TYPE;
            private String PQNUM;
            private String PRICE_BUY;
            private String RATE_DIFF;
            private String SHNUM;
            private String SHPERCENT;
            private String SIZE_DESC;
            private String SKU_BRCD;
            private String SKU_DESC;
            private String STANDARDS;
            private int STATE;
            private String STATISTICS_NUM;
            private String STORE_NBR;
            private String VEHICLENO;
            /**
             * Starts false on every new row. Because its accessors are isSel and setSel,
             * bean-style tools see a property named sel, while tools that read fields directly see
             * isSel.
             */
            private boolean isSel = false;

            public String getAPPROVE() {
                return APPROVE;
            }

            public String getBATCH_NO() {
                return BATCH_NO;
            }

            public String getCASE_NUM() {
                return CASE_NUM;
            }

            public String getCHANGE_NUM() {
                return CHANGE_NUM;
            }

            public String getCODE_DESC() {
                return CODE_DESC;
            }

            public String getCYNUM() {
                return CYNUM;
            }

            public String getDESC_NUM() {
                return DESC_NUM;
            }

            public String getDIF_NUM() {
                return DIF_NUM;
            }

            public long getID() {
                return ID;
            }

            public String getMOD_DATE_TIME() {
                return MOD_DATE_TIME;
            }

            public String getNumber() {
                return number;
            }

            public String getORDER_TYPE() {
                return ORDER_TYPE;
            }

            public String getPQNUM() {
                return PQNUM;
            }

            public String getPRICE_BUY() {
                return PRICE_BUY;
            }

            public String getRATE_DIFF() {
                return RATE_DIFF;
            }

            public String getSHNUM() {
                return SHNUM;
            }

            public String getSHPERCENT() {
                return SHPERCENT;
            }

            public String getSIZE_DESC() {
                return SIZE_DESC;
            }

            public String getSKU_BRCD() {
                return SKU_BRCD;
            }

            public String getSKU_DESC() {
                return SKU_DESC;
            }

            public String getSTANDARDS() {
                return STANDARDS;
            }

            public int getSTATE() {
                return STATE;
            }

            public String getSTATISTICS_NUM() {
                return STATISTICS_NUM;
            }

            public String getSTORE_NBR() {
                return STORE_NBR;
            }

            public String getVEHICLENO() {
                return VEHICLENO;
            }

            public boolean isSel() {
                return isSel;
            }

            public void setAPPROVE(String APPROVE) {
                this.APPROVE = APPROVE;
            }

            public void setBATCH_NO(String BATCH_NO) {
                this.BATCH_NO = BATCH_NO;
            }

            public void setCASE_NUM(String CASE_NUM) {
                this.CASE_NUM = CASE_NUM;
            }

            public void setCHANGE_NUM(String CHANGE_NUM) {
                this.CHANGE_NUM = CHANGE_NUM;
            }

            public void setCODE_DESC(String CODE_DESC) {
                this.CODE_DESC = CODE_DESC;
            }

            public void setCYNUM(String CYNUM) {
                this.CYNUM = CYNUM;
            }

            public void setDESC_NUM(String DESC_NUM) {
                this.DESC_NUM = DESC_NUM;
            }

            public void setDIF_NUM(String DIF_NUM) {
                this.DIF_NUM = DIF_NUM;
            }

            public void setID(long ID) {
                this.ID = ID;
            }

            public void setMOD_DATE_TIME(String MOD_DATE_TIME) {
                this.MOD_DATE_TIME = MOD_DATE_TIME;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setORDER_TYPE(String ORDER_TYPE) {
                this.ORDER_TYPE = ORDER_TYPE;
            }

            public void setPQNUM(String PQNUM) {
                this.PQNUM = PQNUM;
            }

            public void setPRICE_BUY(String PRICE_BUY) {
                this.PRICE_BUY = PRICE_BUY;
            }

            public void setRATE_DIFF(String RATE_DIFF) {
                this.RATE_DIFF = RATE_DIFF;
            }

            public void setSHNUM(String SHNUM) {
                this.SHNUM = SHNUM;
            }

            public void setSHPERCENT(String SHPERCENT) {
                this.SHPERCENT = SHPERCENT;
            }

            public void setSIZE_DESC(String SIZE_DESC) {
                this.SIZE_DESC = SIZE_DESC;
            }

            public void setSKU_BRCD(String SKU_BRCD) {
                this.SKU_BRCD = SKU_BRCD;
            }

            public void setSKU_DESC(String SKU_DESC) {
                this.SKU_DESC = SKU_DESC;
            }

            public void setSTANDARDS(String STANDARDS) {
                this.STANDARDS = STANDARDS;
            }

            public void setSTATE(int STATE) {
                this.STATE = STATE;
            }

            public void setSTATISTICS_NUM(String STATISTICS_NUM) {
                this.STATISTICS_NUM = STATISTICS_NUM;
            }

            public void setSTORE_NBR(String STORE_NBR) {
                this.STORE_NBR = STORE_NBR;
            }

            /**
             * Assigns isSel directly and is the only mutator of the flag, so a row keeps false
             * until a caller invokes it.
             */
            public void setSel(boolean sel) {
                isSel = sel;
            }

            public void setVEHICLENO(String VEHICLENO) {
                this.VEHICLENO = VEHICLENO;
            }
        }
    }
}
