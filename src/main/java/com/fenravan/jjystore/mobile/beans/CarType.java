package com.fenravan.jjystore.mobile.beans;

/**
 * Reply of the booking options: the lengths, centers and plan types in one CarTypeInfo.
 */
public class CarType {
    private int errcode;
    /**
     * Null when the reply has no options.
     */
    private CarTypeInfo data;

    /**
     * An int, so it stays 0 when the reply leaves it out.
     */
    public int getErrcode() {
        return errcode;
    }

    public CarTypeInfo getData() {
        return data;
    }
}
