/*
 * Carries three lists, query_Type, query_center and query_length, each set and read back unchanged
 * by reference.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class CarTypeInfo implements Serializable {
    /**
     * Fixed at 1L so the stream identifier stays the same when fields change; older serialized
     * data still loads, with fields absent from it left null.
     */
    private static final long serialVersionUID = 1L;
    private List<QueryType> query_Type;
    private List<QueryCenter> query_center;
    private List<QueryLength> query_length;

    public List<QueryType> getQuery_Type() {
        return query_Type;
    }

    public List<QueryCenter> getQuery_center() {
        return query_center;
    }

    public List<QueryLength> getQuery_length() {
        return query_length;
    }

    public void setQuery_Type(List<QueryType> query_Type) {
        this.query_Type = query_Type;
    }

    public void setQuery_center(List<QueryCenter> query_center) {
        this.query_center = query_center;
    }

    public void setQuery_length(List<QueryLength> query_length) {
        this.query_length = query_length;
    }
}
