/*
 * Holds one reply of the employee list: errcode and errmsg give the outcome, and data holds one
 * row per employee.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * The store's employees.
 */
public class YeeBean {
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
     * One employee; B_ENABLE is 1 when enabled.
     */
    public static class DataBean {
        private String ID;
        private String USER_CODE;
        private String USER_NAME;
        /**
         * Unlike the other fields this one is an int, so a missing value reads as 0, the same as
         * disabled.
         */
        private int B_ENABLE;
        private String GROUP_NAME;

        public String getID() {
            return ID;
        }

        public String getUSER_CODE() {
            return USER_CODE;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public int getB_ENABLE() {
            return B_ENABLE;
        }

        public String getGROUP_NAME() {
            return GROUP_NAME;
        }
    }
}
