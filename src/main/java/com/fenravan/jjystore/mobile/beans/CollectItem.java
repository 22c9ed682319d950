/*
 * Carries an error code, an error message and a list of DataBean rows whose quantity, price and
 * fee values are all held as strings. No method here does any arithmetic. sumPrice and shopPrice
 * only change through their setters, and every other field keeps whatever value was set. Only
 * those two price fields start non-null.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class CollectItem implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Null until setData runs, and getData hands back the same list reference that was stored.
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
     * Serializable because serializing the outer object also writes each row in its list.
     */
    public static class DataBean implements Serializable {

        /**
         * Numeric-looking fields such as YHQTY, YZCQTY, ZCQTY and PREDLOSS are strings, so any sum
         * built from them has to parse them first and cope with null or non-numeric text.
         */
        private String DLIDS;
        private String FNAME;
        private String PLUCODE;
        private String PREDLOSS;
        private String YHQTY;
        private String YZCQTY;
        private String ZCQTY;
        /**
         * Starts as an empty string rather than null, so getSumPrice returns "" until a value is
         * set. It returns null only after an explicit setSumPrice(null).
         */
        private String sumPrice = "";
        /**
         * Same empty-string default as sumPrice.
         */
        private String shopPrice = "";

        /**
         * Unlike the two fields above, uPrice and every field declared after it start null.
         */
        private String uPrice;
        private String STORENAME;

        private String SCALESRATE;

        /**
         * The setters take lower-case parameters (stuFee, manFee), so they assign the capitalised
         * fields without this.
         */
        private String StuFee;
        private String ManFee;
        /**
         * Kept separately from ZCQTY, so setting one leaves the other unchanged.
         */
        private String ZCQTYSTR;

        public String getDLIDS() {
            return DLIDS;
        }

        public String getFNAME() {
            return FNAME;
        }

        public String getPLUCODE() {
            return PLUCODE;
        }

        public String getPREDLOSS() {
            return PREDLOSS;
        }

        public String getYHQTY() {
            return YHQTY;
        }

        public String getYZCQTY() {
            return YZCQTY;
        }

        public String getZCQTY() {
            return ZCQTY;
        }

        public String getSumPrice() {
            return sumPrice;
        }

        public void setSumPrice(String sumPrice) {
            this.sumPrice = sumPrice;
        }

        public String getShopPrice() {
            return shopPrice;
        }

        public void setShopPrice(String shopPrice) {
            this.shopPrice = shopPrice;
        }

        public void setDLIDS(String DLIDS) {
            this.DLIDS = DLIDS;
        }

        public void setFNAME(String FNAME) {
            this.FNAME = FNAME;
        }

        public void setPLUCODE(String PLUCODE) {
            this.PLUCODE = PLUCODE;
        }

        public void setPREDLOSS(String PREDLOSS) {
            this.PREDLOSS = PREDLOSS;
        }

        public void setYHQTY(String YHQTY) {
            this.YHQTY = YHQTY;
        }

        public void setYZCQTY(String YZCQTY) {
            this.YZCQTY = YZCQTY;
        }

        public void setZCQTY(String ZCQTY) {
            this.ZCQTY = ZCQTY;
        }

        /**
         * The accessor names keep the lower-case u of the field name.
         */
        public String getuPrice() {
            return uPrice;
        }

        public void setuPrice(String uPrice) {
            this.uPrice = uPrice;
        }

        public String getStuFee() {
            return StuFee;
        }

        public void setStuFee(String stuFee) {
            StuFee = stuFee;
        }

        public String getManFee() {
            return ManFee;
        }

        public void setManFee(String manFee) {
            ManFee = manFee;
        }

        public String getSTORENAME() {
            return STORENAME;
        }

        public void setSTORENAME(String STORENAME) {
            this.STORENAME = STORENAME;
        }

        public String getSCALESRATE() {
            return SCALESRATE;
        }

        public void setSCALESRATE(String SCALESRATE) {
            this.SCALESRATE = SCALESRATE;
        }

        public String getZCQTYSTR() {
            return ZCQTYSTR;
        }

        public void setZCQTYSTR(String ZCQTYSTR) {
            this.ZCQTYSTR = ZCQTYSTR;
        }

        /**
         * Prints ten fields and leaves out STORENAME, SCALESRATE, StuFee, ManFee and ZCQTYSTR, so
         * those values won't show in logged output. The unset price defaults print as '' and other
         * unset strings as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "DLIDS='" + DLIDS + '\'' +
                    ", FNAME='" + FNAME + '\'' +
                    ", PLUCODE='" + PLUCODE + '\'' +
                    ", PREDLOSS='" + PREDLOSS + '\'' +
                    ", YHQTY='" + YHQTY + '\'' +
                    ", YZCQTY='" + YZCQTY + '\'' +
                    ", ZCQTY='" + ZCQTY + '\'' +
                    ", uPrice='" + uPrice + '\'' +
                    ", sumPrice='" + sumPrice + '\'' +
                    ", shopPrice='" + shopPrice + '\'' +
                    '}';
        }
    }
}
