package com.fenravan.jjystore.mobile.beans;

import java.util.List;
import java.util.Objects;

/**
 * Cargo tools to pick from.
 */
public class ToolBean {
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
     * One cargo tool: a picker choice, or a row of the receipt, which is sent as JSON with its
     * count and the user who entered it.
     */
    public static class DataBean {
        private String CARGOTOOLS_NAME;
        private String CARGOTOOLS_NUMBER;
        /**
         * The count as text; the receipt sends it as it is.
         */
        private String CARGOTOOLS_NUM;
        private String CREATE_USER;

        public String getCARGOTOOLS_NAME() {
            return CARGOTOOLS_NAME;
        }

        public void setCARGOTOOLS_NAME(String CARGOTOOLS_NAME) {
            this.CARGOTOOLS_NAME = CARGOTOOLS_NAME;
        }

        public String getCARGOTOOLS_NUMBER() {
            return CARGOTOOLS_NUMBER;
        }

        public void setCARGOTOOLS_NUMBER(String CARGOTOOLS_NUMBER) {
            this.CARGOTOOLS_NUMBER = CARGOTOOLS_NUMBER;
        }

        public String getCARGOTOOLS_NUM() {
            return CARGOTOOLS_NUM;
        }

        public void setCARGOTOOLS_NUM(String CARGOTOOLS_NUM) {
            this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
        }

        /**
         * Write only: set on receipt rows before they are sent.
         */
        public void setCREATE_USER(String CREATE_USER) {
            this.CREATE_USER = CREATE_USER;
        }

        /**
         * Rows are the same tool when their CARGOTOOLS_NUMBER is the same, whatever their counts.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DataBean)) return false;
            return Objects.equals(CARGOTOOLS_NUMBER, ((DataBean) o).CARGOTOOLS_NUMBER);
        }

        @Override
        public int hashCode() {
            // Built from the same field as equals, as HashSet and HashMap need; a null number
            // gives 0.
            return Objects.hashCode(CARGOTOOLS_NUMBER);
        }
    }
}
