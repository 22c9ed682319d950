package com.fenravan.jjystore.mobile.beans;

/**
 * Reply of a password change. The outcome and its message sit inside data.
 */
public class ChangePwd {
    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * success is the text "true" when the password was changed; errmsg says why not.
     */
    public static class DataBean {
        /**
         * Text, not a boolean: test with "true".equals(...), which also reads null as failure.
         */
        private String success;
        private String errmsg;

        public String getSuccess() {
            return success;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }
}
