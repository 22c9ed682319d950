/*
 * Holds the reply of the HR lookup: errcode and errmsg give the outcome, and data lists the
 * matching entries. Each entry carries only a user code and a name.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * HR lookup of an employee to add.
 */
public class YeeInfo {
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
     * One HR entry.
     */
    public static class DataBean {
        private String USER_CODE;
        private String USER_NAME;

        public String getUSER_CODE() {
            return USER_CODE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }
    }
}
