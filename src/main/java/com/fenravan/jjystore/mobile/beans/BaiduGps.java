package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Reply of Baidu's coordinate conversion: status 0 is success, and result keeps the order of the
 * coordinates sent.
 */
public class BaiduGps {
    private int status;
    /**
     * Read only when status is 0; the entry at index i is the i-th coordinate sent.
     */
    private List<BGps> result;

    public int getStatus() {
        return status;
    }

    public List<BGps> getResult() {
        return result;
    }

    /**
     * One converted point: x is the longitude, y the latitude.
     */
    public static class BGps {
        private double x;
        private double y;

        /**
         * Longitude comes first here, before latitude.
         */
        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
