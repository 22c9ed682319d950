package com.fenravan.jjystore.mobile.beans;

/**
 * A counted quantity as typed, kept for the detail row with this id.
 */
public class NumBean {
    private long id;
    /**
     * Kept as typed text, so an empty or partial entry can be stored; check it before parsing.
     */
    private String num;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
