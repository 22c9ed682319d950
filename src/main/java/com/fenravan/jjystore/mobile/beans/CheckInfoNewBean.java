/*
 * Carries an error code, an error message, a diff flag and a list of DataBean rows, each row a
 * flat record of item, batch, price and store fields kept mostly as strings. Values go in through
 * the setters and come back unchanged through the getters. No method checks or converts anything,
 * so each field holds whatever was last set, or its Java default (0, false or null) if it was
 * never set. Both classes implement Serializable, so an instance can be written out as one object
 * together with its rows.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class CheckInfoNewBean implements Serializable {

    /**
     * Reads 0 when never set, and nothing in this class gives any value a meaning.
     */
    private int errcode;
    private String errmsg;
    /**
     * Plain flag that stays false until setDiff(true) is called.
     */
    private boolean diff;
    /**
     * Null until setData runs, so a caller of getData has to handle null as well as an empty list.
     */
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isDiff() {
        return diff;
    }

    /**
     * Returns the stored list itself, so any change made through it is seen by every other holder
     * of this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setDiff(boolean diff) {
        this.diff = diff;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * The output starts with the label CheckInfoBean rather than the class name. The data part
     * comes from the list's own toString, which for standard lists calls each DataBean's toString,
     * e.g. CheckInfoBean{errcode=0, errmsg='ok', diff=false, data=[DataBean{...}]}.
     */
    @Override
    public String toString() {
        return "CheckInfoBean{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", diff=" + diff +
                ", data=" + data +
                '}';
    }

    /**
     * One row of the data list. It implements Serializable because serializing the outer bean also
     * serializes each element of its list, and any element that isn't serializable would make that
     * fail.
     */
    public static class DataBean implements Serializable {

        private String ID;
        private String number;
        private String SKU_DESC;
        private String SIZE_DESC;
        private String SKU_BRCD;
        private String DESC_NUM;
        private String CODE_DESC;
        /**
         * The only int field in the row. Counts such as DIF_NUM, CHANGE_NUM and CASE_NUM are
         * strings, so a caller must parse them before doing arithmetic. An unset STATE reads 0,
         * the same as an explicit 0.
         */
        private int STATE;
        private String DIF_NUM;
        private String CHANGE_NUM;
        private String CASE_NUM;
        private String SHNUM;
        private String ORDER_TYPE;
        private String BATCH_NO;
        private String PRICE_BUY;
        private String APPROVE;
        private String STORE_NBR;
        private String STATISTICS_NUM;
        private String MOD_DATE_TIME;
        /**
         * Starts false for each new row and changes only through setSel.
         */
        private boolean isSel = false;

        /**
         * VEHICLENO and STANDARDS, like MOD_DATE_TIME, have a getter and setter but are left out
         * of toString.
         */
        private String VEHICLENO;
        private String STANDARDS;

        public String getID() {
            return ID;
        }

        public String getNumber() {
            return number;
        }

        public String getSKU_DESC() {
            return SKU_DESC;
        }

        public String getSIZE_DESC() {
            return SIZE_DESC;
        }

        public String getSKU_BRCD() {
            return SKU_BRCD;
        }

        public String getDESC_NUM() {
            return DESC_NUM;
        }

        public String getCODE_DESC() {
            return CODE_DESC;
        }

        public int getSTATE() {
            return STATE;
        }

        public String getDIF_NUM() {
            return DIF_NUM;
        }

        public String getCHANGE_NUM() {
            return CHANGE_NUM;
        }

        public String getCASE_NUM() {
            return CASE_NUM;
        }

        public String getSHNUM() {
            return SHNUM;
        }

        public String getORDER_TYPE() {
            return ORDER_TYPE;
        }

        public String getBATCH_NO() {
            return BATCH_NO;
        }

        public String getPRICE_BUY() {
            return PRICE_BUY;
        }

        public String getAPPROVE() {
            return APPROVE;
        }

        public String getSTORE_NBR() {
            return STORE_NBR;
        }

        public String getSTATISTICS_NUM() {
            return STATISTICS_NUM;
        }

        /**
         * The isSel/setSel pair follows the bean pattern for a boolean property named sel, while
         * the field itself is called isSel.
         */
        public boolean isSel() {
            return isSel;
        }

        public String getVEHICLENO() {
            return VEHICLENO;
        }

        public String getMOD_DATE_TIME() {
			return MOD_DATE_TIME;
		}

		public String getSTANDARDS() {
			return STANDARDS;
		}

		public void setID(String ID) {
            this.ID = ID;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setSKU_DESC(String SKU_DESC) {
            this.SKU_DESC = SKU_DESC;
        }

        public void setSIZE_DESC(String SIZE_DESC) {
            this.SIZE_DESC = SIZE_DESC;
        }

        public void setSKU_BRCD(String SKU_BRCD) {
            this.SKU_BRCD = SKU_BRCD;
        }

        public void setDESC_NUM(String DESC_NUM) {
            this.DESC_NUM = DESC_NUM;
        }

        public void setCODE_DESC(String CODE_DESC) {
            this.CODE_DESC = CODE_DESC;
        }

        public void setSTATE(int STATE) {
            this.STATE = STATE;
        }

        public void setDIF_NUM(String DIF_NUM) {
            this.DIF_NUM = DIF_NUM;
        }

        public void setCHANGE_NUM(String CHANGE_NUM) {
            this.CHANGE_NUM = CHANGE_NUM;
        }

        public void setCASE_NUM(String CASE_NUM) {
            this.CASE_NUM = CASE_NUM;
        }

        public void setSHNUM(String SHNUM) {
            this.SHNUM = SHNUM;
        }

        public void setORDER_TYPE(String ORDER_TYPE) {
            this.ORDER_TYPE = ORDER_TYPE;
        }

        public void setBATCH_NO(String BATCH_NO) {
            this.BATCH_NO = BATCH_NO;
        }

        public void setPRICE_BUY(String PRICE_BUY) {
            this.PRICE_BUY = PRICE_BUY;
        }

        public void setAPPROVE(String APPROVE) {
            this.APPROVE = APPROVE;
        }

        public void setSTORE_NBR(String STORE_NBR) {
            this.STORE_NBR = STORE_NBR;
        }

        public void setSTATISTICS_NUM(String STATISTICS_NUM) {
            this.STATISTICS_NUM = STATISTICS_NUM;
        }

        /**
         * Assigns without this. because the parameter name sel differs from the field name isSel.
         */
        public void setSel(boolean sel) {
            isSel = sel;
        }

        public void setVEHICLENO(String VEHICLENO) {
            this.VEHICLENO = VEHICLENO;
        }

        public void setMOD_DATE_TIME(String MOD_DATE_TIME) {
            this.MOD_DATE_TIME = MOD_DATE_TIME;
        }

        public void setSTANDARDS(String sTANDARDS) {
            this.STANDARDS = sTANDARDS;
        }

        /**
         * Prints every field except VEHICLENO, STANDARDS and MOD_DATE_TIME, and puts
         * STATISTICS_NUM right after DIF_NUM rather than in declaration order. String fields
         * appear single-quoted, so an unset one prints as 'null'. ID, STATE and isSel appear
         * unquoted.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "ID=" + ID +
                    ", number='" + number + '\'' +
                    ", SKU_DESC='" + SKU_DESC + '\'' +
                    ", SIZE_DESC='" + SIZE_DESC + '\'' +
                    ", SKU_BRCD='" + SKU_BRCD + '\'' +
                    ", DESC_NUM='" + DESC_NUM + '\'' +
                    ", CODE_DESC='" + CODE_DESC + '\'' +
                    ", STATE=" + STATE +
                    ", DIF_NUM='" + DIF_NUM + '\'' +
                    ", STATISTICS_NUM='" + STATISTICS_NUM + '\'' +
                    ", CHANGE_NUM='" + CHANGE_NUM + '\'' +
                    ", CASE_NUM='" + CASE_NUM + '\'' +
                    ", SHNUM='" + SHNUM + '\'' +
                    ", ORDER_TYPE='" + ORDER_TYPE + '\'' +
                    ", BATCH_NO='" + BATCH_NO + '\'' +
                    ", PRICE_BUY='" + PRICE_BUY + '\'' +
                    ", APPROVE='" + APPROVE + '\'' +
                    ", STORE_NBR='" + STORE_NBR + '\'' +
                    ", isSel=" + isSel +
                    '}';
        }

    }


}
