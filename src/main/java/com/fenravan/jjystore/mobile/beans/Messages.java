/*
 * Holds one system message as plain fields: title, content, creation time, sender and receiver as
 * Strings, plus an int type and a free-text value. There is no logic beyond the getters and
 * setters.
 */
package com.fenravan.jjystore.mobile.beans;

/**
 * @Description 系统消息
 */
public class Messages {
    /**
     * type defaults to 0 when never set. It is the only int field; every other field is a String
     * that defaults to null. The class is not Serializable.
     */
    private int type;
    private String value;
    private String ID;
    private String MSG_TITLE;
    private String MSG_CONTENT;
    private String CREATE_TIME;
    private String MSG_SENDER;
    private String MSG_RECEIVER;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMSG_TITLE() {
        return MSG_TITLE;
    }

    public void setMSG_TITLE(String MSG_TITLE) {
        this.MSG_TITLE = MSG_TITLE;
    }

    public String getMSG_CONTENT() {
        return MSG_CONTENT;
    }

    public void setMSG_CONTENT(String MSG_CONTENT) {
        this.MSG_CONTENT = MSG_CONTENT;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String CREATE_TIME) {
        this.CREATE_TIME = CREATE_TIME;
    }

    public String getMSG_SENDER() {
        return MSG_SENDER;
    }

    public void setMSG_SENDER(String MSG_SENDER) {
        this.MSG_SENDER = MSG_SENDER;
    }

    public String getMSG_RECEIVER() {
        return MSG_RECEIVER;
    }

    public void setMSG_RECEIVER(String MSG_RECEIVER) {
        this.MSG_RECEIVER = MSG_RECEIVER;
    }

}
