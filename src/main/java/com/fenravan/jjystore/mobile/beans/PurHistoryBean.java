package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The store's receiving records.
 */
public class PurHistoryBean {
    private int errcode;
    private String errmsg;
    /**
     * Only DataBean is Serializable, so this outer reply cannot go into an Intent.
     */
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
     * One receiving record. Serializable, since a tapped record goes to the detail screen under
     * "info". STORE_STATE is a code from "10" to "60".
     */
    public static class DataBean implements Serializable {
        private String ID;
        /**
         * A text code: compare as a string, for example "10".equals(...), not as a number.
         */
        private String STORE_STATE;
        private String INVOICE;
        private String GOODS_RECEIPT_TIME;
        private String GOODS_RECEIPT_NAME;

        public String getID() {
            return ID;
        }

        public String getSTORE_STATE() {
            return STORE_STATE;
        }

        public String getINVOICE() {
            return INVOICE;
        }

        public String getGOODS_RECEIPT_TIME() {
            return GOODS_RECEIPT_TIME;
        }

        public String getGOODS_RECEIPT_NAME() {
            return GOODS_RECEIPT_NAME;
        }
    }
}
