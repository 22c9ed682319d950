/*
 * Holds one response with an error code, an error message, a diff flag and a flat list of
 * CheckInfoGroupBean.DataBean.DetailsBean rows, reusing the grouped response's row type without
 * its SALE_GRP grouping.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class CheckInfoBean implements Serializable {

    private int errcode;
    private String errmsg;
    private boolean diff;
    private List<CheckInfoGroupBean.DataBean.DetailsBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isDiff() {
        return diff;
    }

    public List<CheckInfoGroupBean.DataBean.DetailsBean> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setDiff(boolean diff) {
        this.diff = diff;
    }

    public void setData(List<CheckInfoGroupBean.DataBean.DetailsBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CheckInfoBean{" +
                "errcode=" + errcode +
                ", errmsg='" + errmsg + '\'' +
                ", diff=" + diff +
                ", data=" + data +
                '}';
    }
}
