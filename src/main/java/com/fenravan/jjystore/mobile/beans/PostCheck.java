/*
 * Serializable record for one stock-count line that mixes values loaded from elsewhere with the
 * count the user types in. Every accessor stores or returns its value unchanged, with no parsing
 * or checking. Quantities, price and difference are all held as Strings, so any arithmetic must
 * parse them first; STATE is the only int field. The upper-case field names are also the keys that
 * field-based mappers write, so renaming a field changes the serialized form.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding or removing fields makes older serialized instances unreadable.
 */
public class PostCheck implements Serializable {
    private String id;//ID
    private String STORE_NBR;//门店
    private String SKU_BRCD;//商品编码
    private String SKU_DESC;//商品名称
    private String SIZE_DESC;//规格
    private String CODE_DESC;//箱规
    private String PRICE_BUY;//进价
    private String DESC_NUM;//帐面数量
    private String CHANGE_NUM;//配送变动(数量)
    private String STATISTICS_NUM;//实盘数量
    /**
     * DIF_NUM is stored exactly as given; nothing here computes it from DESC_NUM, CHANGE_NUM or
     * STATISTICS_NUM, so it can disagree with them unless the code that fills it keeps them in
     * step.
     */
    private String DIF_NUM;//差异
    /**
     * As a primitive int, STATE defaults to 0 rather than null when never set, so an unset state
     * cannot be told apart from a real 0.
     */
    private int STATE;//状态
    private String ORDER_TYPE;//配送单别
    private String BATCH_NO;//配送批号
    private String VEHICLENO;//车牌号码
    private String APPROVE;//配送审核
    private String MOD_DATE_TIME;//盘点时间

    /**
     * number is kept separate from STATISTICS_NUM, so the typed entry and the loaded value can
     * differ; no method here copies one into the other.
     */
    private String number;//输入的实盘数量
    public PostCheck() {
    }

    public String getAPPROVE() {
        return APPROVE;
    }

    public String getBATCH_NO() {
        return BATCH_NO;
    }

    public String getCHANGE_NUM() {
        return CHANGE_NUM;
    }

    public String getCODE_DESC() {
        return CODE_DESC;
    }

    public String getDESC_NUM() {
        return DESC_NUM;
    }

    public String getDIF_NUM() {
        return DIF_NUM;
    }

    public String getId() {
        return id;
    }

    public String getMOD_DATE_TIME() {
        return MOD_DATE_TIME;
    }

    public String getNumber() {
        return number;
    }

    public String getORDER_TYPE() {
        return ORDER_TYPE;
    }

    public String getPRICE_BUY() {
        return PRICE_BUY;
    }

    public String getSIZE_DESC() {
        return SIZE_DESC;
    }

    public String getSKU_BRCD() {
        return SKU_BRCD;
    }

    public String getSKU_DESC() {
        return SKU_DESC;
    }

    /**
     * Returns 0 for a record whose state was never set.
     */
    public int getSTATE() {
        return STATE;
    }

    public String getSTATISTICS_NUM() {
        return STATISTICS_NUM;
    }

    public String getSTORE_NBR() {
        return STORE_NBR;
    }

    public String getVEHICLENO() {
        return VEHICLENO;
    }

    public void setAPPROVE(String APPROVE) {
        this.APPROVE = APPROVE;
    }

    public void setBATCH_NO(String BATCH_NO) {
        this.BATCH_NO = BATCH_NO;
    }

    public void setCHANGE_NUM(String CHANGE_NUM) {
        this.CHANGE_NUM = CHANGE_NUM;
    }

    public void setCODE_DESC(String CODE_DESC) {
        this.CODE_DESC = CODE_DESC;
    }

    public void setDESC_NUM(String DESC_NUM) {
        this.DESC_NUM = DESC_NUM;
    }

    public void setDIF_NUM(String DIF_NUM) {
        this.DIF_NUM = DIF_NUM;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMOD_DATE_TIME(String MOD_DATE_TIME) {
        this.MOD_DATE_TIME = MOD_DATE_TIME;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setORDER_TYPE(String ORDER_TYPE) {
        this.ORDER_TYPE = ORDER_TYPE;
    }

    public void setPRICE_BUY(String PRICE_BUY) {
        this.PRICE_BUY = PRICE_BUY;
    }

    public void setSIZE_DESC(String SIZE_DESC) {
        this.SIZE_DESC = SIZE_DESC;
    }

    public void setSKU_BRCD(String SKU_BRCD) {
        this.SKU_BRCD = SKU_BRCD;
    }

    public void setSKU_DESC(String SKU_DESC) {
        this.SKU_DESC = SKU_DESC;
    }

    public void setSTATE(int STATE) {
        this.STATE = STATE;
    }

    public void setSTATISTICS_NUM(String STATISTICS_NUM) {
        this.STATISTICS_NUM = STATISTICS_NUM;
    }

    public void setSTORE_NBR(String STORE_NBR) {
        this.STORE_NBR = STORE_NBR;
    }

    public void setVEHICLENO(String VEHICLENO) {
        this.VEHICLENO = VEHICLENO;
    }
}
