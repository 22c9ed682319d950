package com.fenravan.jjystore.mobile.beans;

/**
 * Reply whose data holds a message to show.
 */
public class ResponseBasePost {
    private int errcode;
    private String errmsg;
    /**
     * An object, unlike in ResponseBase; check it for null before reading mess.
     */
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * mess is the message shown after the call.
     */
    public static class DataBean {
        private String mess;

        public String getMess() {
            return mess;
        }
    }
}
