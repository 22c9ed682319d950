/*
 * Holds three picture Strings, af_picD to af_picF, as a Serializable value with plain getters and
 * setters.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PicList_AfterColse  implements Serializable {
    /**
     * Fixed at 1L, so the stream identifier does not shift when fields are added, unlike the beans
     * that declare none.
     */
    private static final long serialVersionUID = 1L;
    private String af_picD;
    private String af_picE;
    private String af_picF;

    public String getAf_picD() {
        return af_picD;
    }

    public String getAf_picE() {
        return af_picE;
    }

    public String getAf_picF() {
        return af_picF;
    }

    public void setAf_picD(String af_picD) {
        this.af_picD = af_picD;
    }

    public void setAf_picE(String af_picE) {
        this.af_picE = af_picE;
    }

    public void setAf_picF(String af_picF) {
        this.af_picF = af_picF;
    }

}
