/*
 * Serializable key/value pair for one evaluation item, with plain accessors and a toString that
 * prints both values in quotes.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostEvaluate implements Serializable {
    private String EVALU_KEY;
    private String EVALU_VALUE;

    public PostEvaluate() {
    }

    public String getEVALU_KEY() {
        return EVALU_KEY;
    }

    public String getEVALU_VALUE() {
        return EVALU_VALUE;
    }

    public void setEVALU_KEY(String EVALU_KEY) {
        this.EVALU_KEY = EVALU_KEY;
    }

    public void setEVALU_VALUE(String EVALU_VALUE) {
        this.EVALU_VALUE = EVALU_VALUE;
    }

    @Override
    public String toString() {
        // For example, key a and value b print as PostEvaluate{EVALU_KEY='a', EVALU_VALUE='b'}; an
        // unset field appears as 'null' inside the quotes.
        return "PostEvaluate{" +
                "EVALU_KEY='" + EVALU_KEY + '\'' +
                ", EVALU_VALUE='" + EVALU_VALUE + '\'' +
                '}';
    }
}
