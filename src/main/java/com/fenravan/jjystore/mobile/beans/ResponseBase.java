package com.fenravan.jjystore.mobile.beans;

/**
 * The server's plain reply: an error code, a message and a text data.
 */
public class ResponseBase {
    private int errcode;
    private String errmsg;
    /**
     * Plain text here; replies whose data is an object use their own class.
     */
    private String data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getData() {
        return data;
    }

    /**
     * The server's errcode 0 is success; this reads it, not a field of the reply.
     */
    public boolean isSuccess() {
        return errcode == 0;
    }
}
