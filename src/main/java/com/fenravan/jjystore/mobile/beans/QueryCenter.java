/*
 * Holds a FLEET string and its FLEET_ID in a Serializable bean. Both read null until set, and
 * nothing keeps the two consistent.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class QueryCenter implements Serializable {
    private String FLEET;
    private String FLEET_ID;

    public String getFLEET(){return FLEET;}

    public void setFLEET(String FLEET){this.FLEET=FLEET;}

    public String getFLEET_ID(){
        return FLEET_ID;
    }

    public void setFLEET_ID(String FLEET_ID) {
        this.FLEET_ID = FLEET_ID;
    }

}
