/*
 * Serializable line record for an item being moved between sites, holding the goods identity,
 * prices, quantities, fees and the acting user. Every field is a String passed through its
 * accessors unchanged. Prices and quantities therefore arrive and leave as text and must be parsed
 * before any arithmetic. Nothing here relates YSJTOTAL to the price and quantity fields; the
 * caller supplies each value separately.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostCollect implements Serializable {
    private String GOODS_NO;//商品编号
    private String GOODS_NAME;//商品名称
    private String PRICE;//价格
    private String JPRICE;//进价
    private String YSJTOTAL;//应收金额
    private String PREDLOSS;//预调扣率
    private String DLIDS;//调拨明细ID
    private String YZCQTY;//原调出数量
    private String ZCQTY;//再调出数量
    private String YHQTY;//预换数量
    /**
     * ManFee and StuFee break the upper-case pattern of the other fields. Accessor-based tools see
     * them as manFee and stuFee, while field-based tools see the capitalised names.
     */
    private String ManFee;
    private String StuFee;
    /**
     * SCALESRATE is text like the other rates, so a value such as "0.5" stays a String until
     * something parses it.
     */
    private String SCALESRATE;//称量耗损
    /**
     * The user field here is named CREATE_USER, matching PostCollectHead and PostCollectEnd,
     * whereas PostYHBean uses CREATEUSER.
     */
    private String CREATE_USER;//用户名

    public PostCollect() {
    }

    public String getCREATE_USER() {
        return CREATE_USER;
    }

    public String getDLIDS() {
        return DLIDS;
    }

    public String getGOODS_NAME() {
        return GOODS_NAME;
    }

    public String getGOODS_NO() {
        return GOODS_NO;
    }

    public String getJPRICE() {
        return JPRICE;
    }

    public String getManFee() {
        return ManFee;
    }

    public String getPREDLOSS() {
        return PREDLOSS;
    }

    public String getPRICE() {
        return PRICE;
    }

    public String getSCALESRATE() {
        return SCALESRATE;
    }

    public String getStuFee() {
        return StuFee;
    }

    public String getYHQTY() {
        return YHQTY;
    }

    public String getYSJTOTAL() {
        return YSJTOTAL;
    }

    public String getYZCQTY() {
        return YZCQTY;
    }

    public String getZCQTY() {
        return ZCQTY;
    }

    public void setCREATE_USER(String CREATE_USER) {
        this.CREATE_USER = CREATE_USER;
    }

    public void setDLIDS(String DLIDS) {
        this.DLIDS = DLIDS;
    }

    public void setGOODS_NAME(String GOODS_NAME) {
        this.GOODS_NAME = GOODS_NAME;
    }

    public void setGOODS_NO(String GOODS_NO) {
        this.GOODS_NO = GOODS_NO;
    }

    public void setJPRICE(String JPRICE) {
        this.JPRICE = JPRICE;
    }

    public void setManFee(String manFee) {
        ManFee = manFee;
    }

    public void setPREDLOSS(String PREDLOSS) {
        this.PREDLOSS = PREDLOSS;
    }

    public void setPRICE(String PRICE) {
        this.PRICE = PRICE;
    }

    public void setSCALESRATE(String SCALESRATE) {
        this.SCALESRATE = SCALESRATE;
    }

    public void setStuFee(String stuFee) {
        StuFee = stuFee;
    }

    public void setYHQTY(String YHQTY) {
        this.YHQTY = YHQTY;
    }

    public void setYSJTOTAL(String YSJTOTAL) {
        this.YSJTOTAL = YSJTOTAL;
    }

    public void setYZCQTY(String YZCQTY) {
        this.YZCQTY = YZCQTY;
    }

    public void setZCQTY(String ZCQTY) {
        this.ZCQTY = ZCQTY;
    }
}
