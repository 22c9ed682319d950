package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Departments or distribution centers to pick from.
 */
public class PartBean {
    private int errcode;
    private String errmsg;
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

    /**
     * A department row carries Value and Display, a center row DCNAME and CENTERNO. The summary
     * screen also builds status rows from Value and Display.
     */
    public static class DataBean {
        /**
         * A row sets only the pair for its list; the other pair stays null.
         */
        private String Value;
        private String Display;
        private String DCNAME;
        private String CENTERNO;

        public String getValue() {
            return Value;
        }

        /**
         * The setters fill rows built in the app, not parsed from a reply.
         */
        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getDisplay() {
            return Display;
        }

        public void setDisplay(String Display) {
            this.Display = Display;
        }

        public String getDCNAME() {
            return DCNAME;
        }

        public String getCENTERNO() {
            return CENTERNO;
        }
    }
}
