package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * The logged-in user with the codes of the rights granted.
 */
public class UserBase {
    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Rights may be missing; the login then clears every right it keeps.
     */
    public static class DataBean {
        private User User;
        /**
         * Codes of the granted rights as text; null means no rights were sent.
         */
        private List<String> Rights;

        public User getUser() {
            return User;
        }

        public List<String> getRights() {
            return Rights;
        }
    }
}
