package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Bill types a car has to distribute, each with the number of its bills.
 */
public class BillType {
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
     * Value is the bill type code sent on, Display its name and Count the bills of that type.
     */
    public static class DataBean {
        /**
         * Value, not Display, is what goes on to the next call.
         */
        private String Value;
        private String Display;
        /**
         * An int, so it stays 0 when the reply has no Count.
         */
        private int Count;

        public String getValue() {
            return Value;
        }

        public String getDisplay() {
            return Display;
        }

        public int getCount() {
            return Count;
        }
    }
}
