package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * List of counter groups, or of categories, for the check screens. Serializable, since the group
 * picker gets it and gives back the picked rows in one.
 */
public class GroupBean implements Serializable {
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
     * Lets the picker hand back a GroupBean that holds only the picked rows.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A group row carries sale_code and sale_name, a category row CATEGORY_CODE and CATEGORY_NAME.
     */
    public static class DataBean implements Serializable {
        /**
         * A row sets only one pair of code and name and leaves the other null, so read the pair
         * that matches the list.
         */
        private String sale_code;
        private String sale_name;
        private String CATEGORY_CODE;
        private String CATEGORY_NAME;
        /**
         * Ticked in the group picker; not sent by the server.
         */
        private boolean checked;

        public String getSale_code() {
            return sale_code;
        }

        public String getSale_name() {
            return sale_name;
        }

        public String getCATEGORY_CODE() {
            return CATEGORY_CODE;
        }

        public String getCATEGORY_NAME() {
            return CATEGORY_NAME;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
