/*
 * Holds one reply: errcode gives the outcome, and data lists the messages.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * The user's system messages.
 */
public class MessageDao {
    private int errcode;
    private List<Messages> data;

    public int getErrcode() {
        return errcode;
    }

    public List<Messages> getData() {
        return data;
    }
}
