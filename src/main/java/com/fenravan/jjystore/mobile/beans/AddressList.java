package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

/**
 * One location of the location list. Serializable, since a picked row goes back to the booking
 * screen under "addr".
 */
public class AddressList implements Serializable {
    /**
     * Every field is text, Id and Number included, so they are compared as strings.
     */
    private String Id;
    private String Number;
    private String TYPE_NAME;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getNumber() {
        return Number;
    }

    public String getTYPE_NAME() {
        return TYPE_NAME;
    }

    public String getName() {
        return Name;
    }
}
