/*
 * Serializable two-field record that pairs a list of transfer ids, joined into one String, with
 * the creating user. The accessors never split or validate the list, so joining the ids and
 * handling an empty list are left to the caller.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostCollectEnd implements Serializable {
    private String DLIDS;//调拨ID，多个以逗号分隔
    private String CREATE_USER;//创建人ID

    public PostCollectEnd() {
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public String getDLIDS() {
        return DLIDS;
    }

    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    public void setDLIDS(String DLIDS) {
        this.DLIDS = DLIDS;
    }

}
