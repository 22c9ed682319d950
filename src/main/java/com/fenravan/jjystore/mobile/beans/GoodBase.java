package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * One page of arrival records.
 */
public class GoodBase {
    private int errcode;
    /**
     * Null when the page carries no data entry.
     */
    private List<Goods> data;

    /**
     * An int, so it stays 0 when the reply leaves it out.
     */
    public int getErrcode() {
        return errcode;
    }

    public List<Goods> getData() {
        return data;
    }
}
