/*
 * Holds one reply: errcode and errmsg give the outcome, and data lists the cartons. Each entry
 * carries only its carton number, as a String.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Cartons of a check to pick from.
 */
public class ZaiJuBean {
    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One carton number.
     */
    public static class DataBean {
        private String carton_nbr;

        public String getCarton_nbr() {
            return carton_nbr;
        }
    }
}
