/*
 * Serializable record that links a vehicle plate, an operator, a store number and name, and a bill
 * type, each a String passed through its accessors unchanged. Nothing here checks that STORE_NAME
 * matches STORE_NUMBER, so the caller must fill both consistently.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostStoreBean implements Serializable {
    private String LICENSE_NUMBER;//车牌号码
    private String CREATE_USER;//操作人
    private String STORE_NUMBER;//门店编号
    private String STORE_NAME;//门店名称
    /**
     * BILL_TYPE has no fixed set of values here; any String, including null, is accepted.
     */
    private String BILL_TYPE;

    public PostStoreBean() {
    }

    public String getBILL_TYPE() {
        return BILL_TYPE;
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public String getLICENSE_NUMBER() {
        return LICENSE_NUMBER;
    }

    public String getSTORE_NAME() {
        return STORE_NAME;
    }

    public String getSTORE_NUMBER() {
        return STORE_NUMBER;
    }

    public void setBILL_TYPE(String BILL_TYPE) {
        this.BILL_TYPE = BILL_TYPE;
    }

    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    public void setLICENSE_NUMBER(String LICENSE_NUMBER) {
        this.LICENSE_NUMBER = LICENSE_NUMBER;
    }

    public void setSTORE_NAME(String STORE_NAME) {
        this.STORE_NAME = STORE_NAME;
    }

    public void setSTORE_NUMBER(String STORE_NUMBER) {
        this.STORE_NUMBER = STORE_NUMBER;
    }
}
