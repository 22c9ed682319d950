/*
 * Serializable request for an exchange entry, naming the target centre, the goods group, the user,
 * a contact, the goods code, the store and the quantity. All nine fields are Strings kept as set.
 * YHQTY is therefore text and must be parsed before it is used as a count, and empty or null
 * values pass through untouched.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostYHBean implements Serializable {
    /**
     * CENTERNO and VENDORNO are separate fields with separate notes; nothing here requires them to
     * agree.
     */
    private String CENTERNO;//发到哪个配送中心
    private String DEPCODE;//哪个货组
    private String CREATEUSER;//用户ID
    private String FNAME;//联系人
    /**
     * PLUCODE holds a single String, so this bean carries one goods code per instance.
     */
    private String PLUCODE;//添加的商品编码
    private String STORENAME;//门店名称
    private String STORENUMBER;//门店编码
    private String VENDORNO;//配送中心编码
    private String YHQTY;//要换的数量

    public PostYHBean() {
    }

    public String getCENTERNO() {
        return CENTERNO;
    }

    public String getCREATEUSER() {
        return CREATEUSER;
    }

    public String getDEPCODE() {
        return DEPCODE;
    }

    public String getFNAME() {
        return FNAME;
    }

    public String getPLUCODE() {
        return PLUCODE;
    }

    public String getSTORENAME() {
        return STORENAME;
    }

    public String getSTORENUMBER() {
        return STORENUMBER;
    }

    public String getVENDORNO() {
        return VENDORNO;
    }

    public String getYHQTY() {
        return YHQTY;
    }

    public void setCENTERNO(String CENTERNO) {
        this.CENTERNO = CENTERNO;
    }

    public void setCREATEUSER(String CREATEUSER) {
        this.CREATEUSER = CREATEUSER;
    }

    public void setDEPCODE(String DEPCODE) {
        this.DEPCODE = DEPCODE;
    }

    public void setFNAME(String FNAME) {
        this.FNAME = FNAME;
    }

    public void setPLUCODE(String PLUCODE) {
        this.PLUCODE = PLUCODE;
    }

    public void setSTORENAME(String STORENAME) {
        this.STORENAME = STORENAME;
    }

    public void setSTORENUMBER(String STORENUMBER) {
        this.STORENUMBER = STORENUMBER;
    }

    public void setVENDORNO(String VENDORNO) {
        this.VENDORNO = VENDORNO;
    }

    public void setYHQTY(String YHQTY) {
        this.YHQTY = YHQTY;
    }
}
