package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Paged location list: an error code and one page of AddressList rows.
 */
public class AddressDao {
    private int errcode;
    /**
     * Null when the page carries no data entry.
     */
    private List<AddressList> data;

    public int getErrcode() {
        return errcode;
    }

    /**
     * A page without data gives null, not an empty list, so check before iterating.
     */
    public List<AddressList> getData() {
        return data;
    }
}
