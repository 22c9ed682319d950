/*
 * Holds a result with an integer code, a message and a list of DataBean rows of seventeen fields
 * each. Thirteen of the fields are Strings. Four of them (UPDATEDATE, UPDATEUSER, HZDATE and
 * STATUS) are typed Object, so whatever value was stored comes back with its runtime type
 * unchanged. Setters store their arguments as given and getters return them, with no validation or
 * copying.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class YHItem implements Serializable{

    /**
     * errcode is a primitive int, so it reads 0 when never set, and a caller cannot tell that
     * apart from an explicit 0.
     */
    private int errcode;
    private String errmsg;
    /**
     * The list reference passed to setData is kept as is, so changes to the caller's list show
     * through getData. It is null until set.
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
     * The String fields, such as YHDATE, YHQTY and CREATEDATE, are stored as text with no parsing
     * or format check, so malformed or null values pass straight through to callers.
     */
    public static class DataBean {

        private String STORENAME;
        private String VENDORNO;
        private String FNAME;
        private String STORENUMBER;
        private String HZSTATE;
        private String PLUCODE;
        private String YHDATE;
        private String YHQTY;
        private String CREATEDATE;
        private String CREATEUSER;
        private String DEPCODE;
        private String CENTERNO;
        /**
         * These four Object fields accept any value. A caller must check the runtime type, for
         * example with instanceof, before casting, because a cast to the wrong type throws
         * ClassCastException, while a null value casts to any type without error.
         */
        private Object UPDATEDATE;
        private Object UPDATEUSER;
        private Object HZDATE;
        private Object STATUS;
        /**
         * FLOWNO is a String, unlike the four Object fields above it, so it needs no cast.
         */
        private String FLOWNO;

        public String getSTORENAME() {
            return STORENAME;
        }

        public void setSTORENAME(String STORENAME) {
            this.STORENAME = STORENAME;
        }

        public String getVENDORNO() {
            return VENDORNO;
        }

        public void setVENDORNO(String VENDORNO) {
            this.VENDORNO = VENDORNO;
        }

        public String getFNAME() {
            return FNAME;
        }

        public void setFNAME(String FNAME) {
            this.FNAME = FNAME;
        }

        public String getSTORENUMBER() {
            return STORENUMBER;
        }

        public void setSTORENUMBER(String STORENUMBER) {
            this.STORENUMBER = STORENUMBER;
        }

        public String getHZSTATE() {
            return HZSTATE;
        }

        public void setHZSTATE(String HZSTATE) {
            this.HZSTATE = HZSTATE;
        }

        public String getPLUCODE() {
            return PLUCODE;
        }

        public void setPLUCODE(String PLUCODE) {
            this.PLUCODE = PLUCODE;
        }

        public String getYHDATE() {
            return YHDATE;
        }

        public void setYHDATE(String YHDATE) {
            this.YHDATE = YHDATE;
        }

        public String getYHQTY() {
            return YHQTY;
        }

        public void setYHQTY(String YHQTY) {
            this.YHQTY = YHQTY;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public void setCREATEDATE(String CREATEDATE) {
            this.CREATEDATE = CREATEDATE;
        }

        public String getCREATEUSER() {
            return CREATEUSER;
        }

        public void setCREATEUSER(String CREATEUSER) {
            this.CREATEUSER = CREATEUSER;
        }

        public String getDEPCODE() {
            return DEPCODE;
        }

        public void setDEPCODE(String DEPCODE) {
            this.DEPCODE = DEPCODE;
        }

        public String getCENTERNO() {
            return CENTERNO;
        }

        public void setCENTERNO(String CENTERNO) {
            this.CENTERNO = CENTERNO;
        }

        public Object getUPDATEDATE() {
            return UPDATEDATE;
        }

        public void setUPDATEDATE(Object UPDATEDATE) {
            this.UPDATEDATE = UPDATEDATE;
        }

        public Object getUPDATEUSER() {
            return UPDATEUSER;
        }

        public void setUPDATEUSER(Object UPDATEUSER) {
            this.UPDATEUSER = UPDATEUSER;
        }

        public Object getHZDATE() {
            return HZDATE;
        }

        public void setHZDATE(Object HZDATE) {
            this.HZDATE = HZDATE;
        }

        /**
         * Because the result is an Object, comparing it with equals against a String only matches
         * when the stored value is itself a String with the same text. For example, a stored
         * Integer 1 does not equal "1".
         */
        public Object getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(Object STATUS) {
            this.STATUS = STATUS;
        }

        public String getFLOWNO() {
            return FLOWNO;
        }

        public void setFLOWNO(String FLOWNO) {
            this.FLOWNO = FLOWNO;
        }
    }
}
