/*
 * Carries an error code, an error message and a list of DataBean rows, each row holding seven
 * string fields. Setters store values as given and getters return them unchanged. No toString is
 * defined, so logging an instance prints only the default class name and hash.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class CollectInfo implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * Null until setData is called, and the list is stored by reference, not copied.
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
     * Serializable so the outer object can be serialized together with its list. The start and end
     * values are plain strings, so nothing checks their format or their order.
     */
    public static class DataBean implements Serializable {

        private String CENTERNO;
        private String DCNAME;
        private String DEPCODE;
        private String FNAME;
        private String USERID;
        private String YHDATE_START;
        private String YHDATE_END;

        public String getCENTERNO() {
            return CENTERNO;
        }

        public String getDCNAME() {
            return DCNAME;
        }

        public String getDEPCODE() {
            return DEPCODE;
        }

        public String getFNAME() {
            return FNAME;
        }

        public String getUSERID() {
            return USERID;
        }

        public String getYHDATE_START() {
            return YHDATE_START;
        }

        public String getYHDATE_END() {
            return YHDATE_END;
        }

        public void setCENTERNO(String CENTERNO) {
            this.CENTERNO = CENTERNO;
        }

        public void setDCNAME(String DCNAME) {
            this.DCNAME = DCNAME;
        }

        public void setDEPCODE(String DEPCODE) {
            this.DEPCODE = DEPCODE;
        }

        public void setFNAME(String FNAME) {
            this.FNAME = FNAME;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public void setYHDATE_START(String YHDATE_START) {
            this.YHDATE_START = YHDATE_START;
        }

        public void setYHDATE_END(String YHDATE_END) {
            this.YHDATE_END = YHDATE_END;
        }
    }
}
