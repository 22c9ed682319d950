/*
 * Serializable set of filter values for looking up exchange records: department, centre, state, a
 * start and end date, a keyword and the user id. All seven are Strings kept exactly as set, so the
 * dates are text in whatever format the caller chooses. No method checks that the start comes
 * before the end or that any field is present.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostCollectBean implements Serializable {
    private String DEPCODE;//验货单位
    private String CENTERNO;//换货中心
    private String YHSTATE;//换货状态
    /**
     * The start and end values are independent fields. An unset one stays null, and nothing here
     * gives it a default.
     */
    private String YHDATE_START;//换货开始时间
    private String YHDATE_END;//换货结束时间
    private String KEYWORD;//关键字
    private String USERID;//用户ID
    public PostCollectBean() {
    }

    public String getCENTERNO() {
        return CENTERNO;
    }

    public String getDEPCODE() {
        return DEPCODE;
    }

    public String getKEYWORD() {
        return KEYWORD;
    }

    public String getUSERID() {
        return USERID;
    }

    public String getYHDATE_END() {
        return YHDATE_END;
    }

    public String getYHDATE_START() {
        return YHDATE_START;
    }

    public String getYHSTATE() {
        return YHSTATE;
    }

    public void setCENTERNO(String CENTERNO) {
        this.CENTERNO = CENTERNO;
    }

    public void setDEPCODE(String DEPCODE) {
        this.DEPCODE = DEPCODE;
    }

    public void setKEYWORD(String KEYWORD) {
        this.KEYWORD = KEYWORD;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    public void setYHDATE_END(String YHDATE_END) {
        this.YHDATE_END = YHDATE_END;
    }

    public void setYHDATE_START(String YHDATE_START) {
        this.YHDATE_START = YHDATE_START;
    }

    public void setYHSTATE(String YHSTATE) {
        this.YHSTATE = YHSTATE;
    }
}
