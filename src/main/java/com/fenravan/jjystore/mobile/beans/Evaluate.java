/*
 * Holds three EVALU strings (value, text and key) and a DATA key/value pair. The setters store
 * values as given and the getters return them unchanged. CurrentStore keeps a list of these in its
 * Evaluations field.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

/**
 * Serializable so an instance can be written out as part of a CurrentStore's Evaluations list.
 */
public class Evaluate implements Serializable{
    private String EVALU_VALUE;
    private String EVALU_TEXT;
    private String EVALU_KEY;
    private String DATA_KEY;
    private String DATA_VALUE;

    public String getEVALU_VALUE() {
        return EVALU_VALUE;
    }

    public String getEVALU_TEXT() {
        return EVALU_TEXT;
    }

    public String getEVALU_KEY() {
        return EVALU_KEY;
    }

    public String getDATA_KEY() {
        return DATA_KEY;
    }

    public String getDATA_VALUE() {
        return DATA_VALUE;
    }

    public void setEVALU_VALUE(String EVALU_VALUE) {
        this.EVALU_VALUE = EVALU_VALUE;
    }

    public void setEVALU_TEXT(String EVALU_TEXT) {
        this.EVALU_TEXT = EVALU_TEXT;
    }

    public void setEVALU_KEY(String EVALU_KEY) {
        this.EVALU_KEY = EVALU_KEY;
    }

    public void setDATA_KEY(String DATA_KEY) {
        this.DATA_KEY = DATA_KEY;
    }

    public void setDATA_VALUE(String DATA_VALUE) {
        this.DATA_VALUE = DATA_VALUE;
    }

    /**
     * Prints all five fields in a different order from their declarations, starting with DATA_KEY.
     * Unset fields print as 'null', e.g. Evaluate{DATA_KEY='null', DATA_VALUE='null', ...}.
     */
    @Override
    public String toString() {
        return "Evaluate{" +
                "DATA_KEY='" + DATA_KEY + '\'' +
                ", DATA_VALUE='" + DATA_VALUE + '\'' +
                ", EVALU_KEY='" + EVALU_KEY + '\'' +
                ", EVALU_TEXT='" + EVALU_TEXT + '\'' +
                ", EVALU_VALUE='" + EVALU_VALUE + '\'' +
                '}';
    }
}
