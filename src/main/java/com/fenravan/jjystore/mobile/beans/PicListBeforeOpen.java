/*
 * Holds three picture Strings, bf_picA to bf_picC, as a Serializable value with plain getters and
 * setters.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

/**
 * @Description 开门前的图片url
 */

public class PicListBeforeOpen implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized copies readable after fields are added;
     * fields absent from a stream come back null.
     */
    private static final long serialVersionUID = 1L;
    private String bf_picA;
    private String bf_picB;
    private String bf_picC;


    public String getBf_picA() {
        return bf_picA;
    }

    public String getBf_picB() {
        return bf_picB;
    }

    public String getBf_picC() {
        return bf_picC;
    }

    public void setBf_picA(String bf_picA) {
        this.bf_picA = bf_picA;
    }

    public void setBf_picB(String bf_picB) {
        this.bf_picB = bf_picB;
    }

    public void setBf_picC(String bf_picC) {
        this.bf_picC = bf_picC;
    }
}
