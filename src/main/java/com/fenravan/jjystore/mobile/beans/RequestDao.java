/*
 * Holds one RequestImpl as result; getResult returns null until setResult runs.
 */
package com.fenravan.jjystore.mobile.beans;

public class RequestDao {
    private RequestImpl result;

    public RequestImpl getResult() {
        return result;
    }

    public void setResult(RequestImpl result) {
        this.result = result;
    }
}
