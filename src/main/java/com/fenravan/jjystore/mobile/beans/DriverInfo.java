/*
 * Holds seven string fields (app name, version code, version, login user, device details,
 * collection time and token), each with a plain getter and setter. Nothing is converted or
 * checked, so a version code that is needed as a number has to be parsed by whoever uses it.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class DriverInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the serialization runtime computes one from the class
     * structure, and changing the fields changes it.
     */
    private String APPNAME;
    private String APPVERSIONCODE;
    private String APPVERSION;
    private String LOGINER;
    private String DEVEICEINFOR;
    private String COLLECTIONTIME;
    /**
     * TOKEN is an ordinary field, so it is written out with the others whenever an instance is
     * serialized.
     */
    private String TOKEN;

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getAPPNAME() {
        return APPNAME;
    }

    public void setAPPNAME(String APPNAME) {
        this.APPNAME = APPNAME;
    }

    public String getAPPVERSIONCODE() {
        return APPVERSIONCODE;
    }

    public void setAPPVERSIONCODE(String APPVERSIONCODE) {
        this.APPVERSIONCODE = APPVERSIONCODE;
    }

    public String getAPPVERSION() {
        return APPVERSION;
    }

    public void setAPPVERSION(String APPVERSION) {
        this.APPVERSION = APPVERSION;
    }

    public String getLOGINER() {
        return LOGINER;
    }

    public void setLOGINER(String LOGINER) {
        this.LOGINER = LOGINER;
    }

    public String getDEVEICEINFOR() {
        return DEVEICEINFOR;
    }

    public void setDEVEICEINFOR(String DEVEICEINFOR) {
        this.DEVEICEINFOR = DEVEICEINFOR;
    }

    public String getCOLLECTIONTIME() {
        return COLLECTIONTIME;
    }

    public void setCOLLECTIONTIME(String COLLECTIONTIME) {
        this.COLLECTIONTIME = COLLECTIONTIME;
    }

}
