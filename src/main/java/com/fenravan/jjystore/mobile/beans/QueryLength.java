/*
 * Pairs an ID with a Length string in a Serializable bean. Length is text, so numeric use needs
 * parsing, and both read null until set.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class QueryLength implements Serializable {

    private String ID;
    private String Length;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String Length) {
        this.Length = Length;
    }
}
