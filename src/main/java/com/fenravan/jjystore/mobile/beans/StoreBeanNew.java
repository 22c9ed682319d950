package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Stores to pick from, grouped by region.
 */
public class StoreBeanNew {
    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One region with its stores.
     */
    public static class DataBean {
        private String REGION_NAME;
        /**
         * Null when a region carries no stores; check before iterating.
         */
        private List<LocationListBean> LocationList;

        public String getREGION_NAME() {
            return REGION_NAME;
        }

        public List<LocationListBean> getLocationList() {
            return LocationList;
        }

        /**
         * One store. Serializable, since the picked store goes to the next screen under "info".
         */
        public static class LocationListBean implements Serializable {
            private String LOCATION_NAME;
            private String LOCATION_NUMBER;

            public String getLOCATION_NAME() {
                return LOCATION_NAME;
            }

            public String getLOCATION_NUMBER() {
                return LOCATION_NUMBER;
            }
        }
    }
}
