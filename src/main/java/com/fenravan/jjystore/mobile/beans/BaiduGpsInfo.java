/*
 * Response payload carrying a numeric code, a message and a list of BGpsInfo location records.
 * Each record holds coordinates, speed, two T values, a vehicle and a nested StoreGps list. Every
 * value is kept as a string, so callers parse Lat, Lon and Speed themselves.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

public class BaiduGpsInfo {

    private int code;
    private String message;
    private List<BGpsInfo> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<BGpsInfo> getData() {
        return data;
    }

    public void setData(List<BGpsInfo> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every BGpsInfo instance is tied to an enclosing BaiduGpsInfo;
     * constructing one directly needs an outer instance, as in outer.new BGpsInfo().
     */
    public class BGpsInfo {

        /**
         * Capitalized field names are kept as is; under Gson's default naming they match JSON keys
         * of identical spelling, so renaming one leaves it null.
         */
        private String Lat;
        private String Lon;
        private String Speed;
        private String T1;
        private String T2;
        private String Vehicle;
        private List<StoreGps> StoreGPSData;

        public String getLat() {
            return Lat;
        }

        public void setLat(String Lat) {
            this.Lat = Lat;
        }

        public String getLon() {
            return Lon;
        }

        public void setLon(String Lon) {
            this.Lon = Lon;
        }

        public String getSpeed() {
            return Speed;
        }

        public void setSpeed(String Speed) {
            this.Speed = Speed;
        }

        public String getT1() {
            return T1;
        }

        public void setT1(String T1) {
            this.T1 = T1;
        }

        public String getT2() {
            return T2;
        }

        public void setT2(String T2) {
            this.T2 = T2;
        }

        public String getVehicle() {
            return Vehicle;
        }

        public void setVehicle(String Vehicle) {
            this.Vehicle = Vehicle;
        }

        public List<StoreGps> getStoreGPSData() {
            return StoreGPSData;
        }

        public void setStoreGPSData(List<StoreGps> StoreGPSData) {
            this.StoreGPSData = StoreGPSData;
        }


    }


}
