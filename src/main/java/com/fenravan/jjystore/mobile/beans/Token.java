package com.fenravan.jjystore.mobile.beans;

/**
 * Login reply carrying the access token; the password reset steps read only its outcome and
 * message.
 */
public class Token {
    private int errcode;
    private String errmsg;
    /**
     * Null when the reply leaves it out, as the password reset replies may.
     */
    private String access_token;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    /**
     * The server's errcode 0 is success; this reads it, not a field of the reply.
     */
    public boolean isSuccess() {
        return errcode == 0;
    }
}
