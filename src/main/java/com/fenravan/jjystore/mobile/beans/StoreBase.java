package com.fenravan.jjystore.mobile.beans;

/**
 * The logged-in user's account details with the store the user belongs to.
 */
public class StoreBase {
    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Store may be missing; the account screen then leaves the store rows unfilled.
     */
    public static class DataBean {
        private User User;
        private Store Store;
        /**
         * Kept as text, so read these as strings, not booleans.
         */
        private String CarModelForbidden;
        private String PassportForbidden;

        public User getUser() {
            return User;
        }

        /**
         * May return null; see DataBean.
         */
        public Store getStore() {
            return Store;
        }

        public String getCarModelForbidden() {
            return CarModelForbidden;
        }

        public String getPassportForbidden() {
            return PassportForbidden;
        }
    }
}
