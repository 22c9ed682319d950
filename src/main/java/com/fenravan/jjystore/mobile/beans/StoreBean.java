/*
 * Holds a result made of an integer code, a text message and a list of DataBean rows, where each
 * row is a set of String fields. Both classes are plain mutable holders with no checks. Every
 * setter stores its argument as given and every getter returns the stored reference, so null,
 * empty and duplicate entries pass straight through. Both implement Serializable so instances can
 * be written with Java object serialization, and neither declares a serialVersionUID.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class StoreBean implements Serializable {

    /**
     * errcode is a primitive int, so an instance whose code was never set reports 0, not null, and
     * a caller cannot tell that apart from an explicit 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * setData keeps the caller's list reference without copying it, so later changes to that list
     * are visible through getData. The field stays null until it is set.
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

    /**
     * Every field is a String and no setter parses or validates its value, so any conversion to
     * numbers or flags is left to whoever reads the row.
     */
    public static class DataBean implements Serializable {

        private String LOCATION_NAME;
        private String LOCATION_NUMBER;
        private String DRIVER_NAME;
        private String VEHICLE_NUMBER;
        private String PLUCODE;
        private String FNAME;
        private String CARFLAG;
        private String TAXFLAG;
        private String OTHAMT;
        private String TAX;
        private String CARFEE;
        private String VENDORNAME;

        public String getVENDORNO() {
            return VENDORNO;
        }

        public void setVENDORNO(String VENDORNO) {
            this.VENDORNO = VENDORNO;
        }

        public String getVENDORNAME() {
            return VENDORNAME;
        }

        public void setVENDORNAME(String VENDORNAME) {
            this.VENDORNAME = VENDORNAME;
        }

        /**
         * VENDORNO is declared after its accessors. Declaration order makes no difference to field
         * access in Java, so it is ordinary instance state like the fields above.
         */
        private String VENDORNO;

        /**
         * The output covers eleven fields in declaration order, from LOCATION_NAME to CARFEE, and
         * leaves out VENDORNAME and VENDORNO, so those two values never appear in it. A null field
         * prints as the text null inside the quotes, as in FNAME='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "LOCATION_NAME='" + LOCATION_NAME + '\'' +
                    ", LOCATION_NUMBER='" + LOCATION_NUMBER + '\'' +
                    ", DRIVER_NAME='" + DRIVER_NAME + '\'' +
                    ", VEHICLE_NUMBER='" + VEHICLE_NUMBER + '\'' +
                    ", PLUCODE='" + PLUCODE + '\'' +
                    ", FNAME='" + FNAME + '\'' +
                    ", CARFLAG='" + CARFLAG + '\'' +
                    ", TAXFLAG='" + TAXFLAG + '\'' +
                    ", OTHAMT='" + OTHAMT + '\'' +
                    ", TAX='" + TAX + '\'' +
                    ", CARFEE='" + CARFEE + '\'' +
                    '}';
        }

        public String getLOCATION_NAME() {
            return LOCATION_NAME;
        }

        public void setLOCATION_NAME(String LOCATION_NAME) {
            this.LOCATION_NAME = LOCATION_NAME;
        }

        public String getLOCATION_NUMBER() {
            return LOCATION_NUMBER;
        }

        public void setLOCATION_NUMBER(String LOCATION_NUMBER) {
            this.LOCATION_NUMBER = LOCATION_NUMBER;
        }

        public String getDRIVER_NAME() {
            return DRIVER_NAME;
        }

        public void setDRIVER_NAME(String DRIVER_NAME) {
            this.DRIVER_NAME = DRIVER_NAME;
        }

        public String getVEHICLE_NUMBER() {
            return VEHICLE_NUMBER;
        }

        public void setVEHICLE_NUMBER(String VEHICLE_NUMBER) {
            this.VEHICLE_NUMBER = VEHICLE_NUMBER;
        }

        public String getPLUCODE() {
            return PLUCODE;
        }

        public void setPLUCODE(String PLUCODE) {
            this.PLUCODE = PLUCODE;
        }

        public String getFNAME() {
            return FNAME;
        }

        public void setFNAME(String FNAME) {
            this.FNAME = FNAME;
        }

        public String getCARFLAG() {
            return CARFLAG;
        }

        public void setCARFLAG(String CARFLAG) {
            this.CARFLAG = CARFLAG;
        }

        public String getTAXFLAG() {
            return TAXFLAG;
        }

        public void setTAXFLAG(String TAXFLAG) {
            this.TAXFLAG = TAXFLAG;
        }

        public String getOTHAMT() {
            return OTHAMT;
        }

        public void setOTHAMT(String OTHAMT) {
            this.OTHAMT = OTHAMT;
        }

        public String getTAX() {
            return TAX;
        }

        public void setTAX(String TAX) {
            this.TAX = TAX;
        }

        public String getCARFEE() {
            return CARFEE;
        }

        public void setCARFEE(String CARFEE) {
            this.CARFEE = CARFEE;
        }
    }
}
