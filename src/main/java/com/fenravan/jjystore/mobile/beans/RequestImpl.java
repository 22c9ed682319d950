/*
 * Holds a list of Adjust entries; getData returns that same list, or null if unset.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

public class RequestImpl {
    private List<Adjust> data;

    public List<Adjust> getData() {
        return data;
    }

    public void setData(List<Adjust> data) {
        this.data = data;
    }
}
