/*
 * Envelope whose single result field holds a BaiduGpsInfo payload; null until set.
 */
package com.fenravan.jjystore.mobile.beans;

public class BaiduGpsBase {
    private BaiduGpsInfo result;

    public BaiduGpsInfo getResult() {
        return result;
    }

    public void setResult(BaiduGpsInfo result) {
        this.result = result;
    }
}
