/*
 * Stand-in for a Getui command result (see com.igexin.sdk.PushManager): its action code tells
 * which kind it is (10006 feedback, 10009 set tag).
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
