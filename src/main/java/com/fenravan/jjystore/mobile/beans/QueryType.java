/*
 * Pairs a PLAN_TYPE string with its PLAN_TYPE_ID in a Serializable bean. Both start null, and
 * setting one leaves the other unchanged.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class QueryType implements Serializable {
    private String PLAN_TYPE;
    private String PLAN_TYPE_ID;

    public String getPLAN_TYPE(){return PLAN_TYPE;}

    public void setPLAN_TYPE(String PLAN_TYPE){
        this.PLAN_TYPE=PLAN_TYPE;
    }

    public String getPLAN_TYPE_ID(){
        return PLAN_TYPE_ID;
    }

    public void setPLAN_TYPE_ID(String PLAN_TYPE_ID){
        this.PLAN_TYPE_ID=PLAN_TYPE_ID;
    }
}
