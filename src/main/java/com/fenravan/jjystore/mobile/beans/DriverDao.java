package com.fenravan.jjystore.mobile.beans;

/**
 * Reply of the device report sent at login.
 */
public class DriverDao {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * str_message is the text "0" when the report was stored.
     */
    public static class DataBean {
        /**
         * Text: compare with "0".equals(...), which also reads null as not stored.
         */
        private String str_message;

        public String getStr_message() {
            return str_message;
        }
    }
}
