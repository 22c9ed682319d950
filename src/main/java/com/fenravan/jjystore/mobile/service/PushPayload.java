/*
 * Holds the action field that Gson parses from a push message payload.
 */
package com.fenravan.jjystore.mobile.service;

public class PushPayload {

    private String action;

    public String getAction() {
        return action;
    }

}
