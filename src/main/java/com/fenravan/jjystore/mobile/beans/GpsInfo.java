/*
 * Holds a response envelope whose inner Info carries billing mileage, billing time and total
 * freight as strings; only the billing-time getter transforms its value, reformatting the stored
 * text on each call.
 */
package com.fenravan.jjystore.mobile.beans;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class GpsInfo {

    private Info data;
    private int errcode;
    private String errmsg;

    public Info getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(Info data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * A non-static inner class, so each Info needs an enclosing GpsInfo, is created as gpsInfo.new
     * Info() and keeps a reference to that instance.
     */
    public class Info{
        private String BILLING_MILEAGE;
        private String BILLING_TIME;
        private String TOTALFREIGHT;

        public String getBILLING_MILEAGE() {
            return BILLING_MILEAGE;
        }

        // Billing time rounded to at most two decimal places
        public String getBILLING_TIME() {
            // A fresh format per call follows the default locale and avoids sharing a
            // NumberFormat, which is not thread-safe; 1234.567 becomes 1,234.57 in an English
            // locale, and a null or non-numeric BILLING_TIME makes Double.parseDouble throw.
            DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
            df.setMaximumFractionDigits(2);
            return df.format(Double.parseDouble(BILLING_TIME));
        }

        public String getTOTALFREIGHT() {
            return TOTALFREIGHT;
        }

        public void setBILLING_MILEAGE(String BILLING_MILEAGE) {
            this.BILLING_MILEAGE = BILLING_MILEAGE;
        }

        public void setBILLING_TIME(String BILLING_TIME) {
            this.BILLING_TIME = BILLING_TIME;
        }

        public void setTOTALFREIGHT(String TOTALFREIGHT) {
            this.TOTALFREIGHT = TOTALFREIGHT;
        }
    }
}
