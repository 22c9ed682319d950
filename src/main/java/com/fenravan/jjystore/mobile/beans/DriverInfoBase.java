package com.fenravan.jjystore.mobile.beans;

/**
 * Reply of the current app version check; data carries the server's APPVERSIONCODE.
 */
public class DriverInfoBase {
    /**
     * This reply has no errcode, so check data for null before reading the version.
     */
    private DriverInfo data;

    public DriverInfo getData() {
        return data;
    }
}
