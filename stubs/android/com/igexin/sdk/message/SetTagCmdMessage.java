/*
 * Stand-in for the Getui result of setting tags (see com.igexin.sdk.PushManager), action 10009.
 * The app sets no tags, so the stand-in never sends one.
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
