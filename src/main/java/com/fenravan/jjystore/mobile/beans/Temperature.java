/*
 * Holds a result with an integer code, a message and one nested DataBean. That DataBean carries an
 * int Switch, a float toplimit and a list of QueryJobBean entries, each with float T1, T2 and Tavg
 * plus GPSTIME and VEHICLE strings. All three classes are plain holders. Nothing here computes
 * Tavg from T1 and T2 or compares any value with toplimit, so each number is whatever was set.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

public class Temperature implements Serializable {

    /**
     * data is a single object, not a list, and stays null until setData is called, so callers must
     * check it before reading Switch or query_job.
     */
    private DataBean data;
    private int errcode;
    private String errmsg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public static class DataBean {

        /**
         * Switch and toplimit are primitives, so unset values read as 0 and 0.0f, and an unset
         * value cannot be told apart from an explicit zero.
         */
        private int Switch;
        private float toplimit;
        /**
         * The list reference is stored as given, so changes to the caller's list show through
         * getQuery_job.
         */
        private List<QueryJobBean> query_job;

        public int getSwitch() {
            return Switch;
        }

        public void setSwitch(int Switch) {
            this.Switch = Switch;
        }

        public float getToplimit() {
            return toplimit;
        }

        public void setToplimit(float toplimit) {
            this.toplimit = toplimit;
        }

        public List<QueryJobBean> getQuery_job() {
            return query_job;
        }

        public void setQuery_job(List<QueryJobBean> query_job) {
            this.query_job = query_job;
        }

        public static class QueryJobBean {

            private float T1;
            private float T2;
            private float Tavg;
            /**
             * GPSTIME is kept as a String, so no time format is enforced here.
             */
            private String GPSTIME;
            private String VEHICLE;

            public float getT1() {
                return T1;
            }

            public void setT1(float T1) {
                this.T1 = T1;
            }

            public float getT2() {
                return T2;
            }

            public void setT2(float T2) {
                this.T2 = T2;
            }

            public float getTavg() {
                return Tavg;
            }

            public void setTavg(float Tavg) {
                this.Tavg = Tavg;
            }

            public String getGPSTIME() {
                return GPSTIME;
            }

            public void setGPSTIME(String GPSTIME) {
                this.GPSTIME = GPSTIME;
            }

            public String getVEHICLE() {
                return VEHICLE;
            }

            public void setVEHICLE(String VEHICLE) {
                this.VEHICLE = VEHICLE;
            }
        }
    }
}
