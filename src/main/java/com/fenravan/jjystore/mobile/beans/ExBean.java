/*
 * Holds a response envelope of a numeric errcode, an errmsg string and a DataBean payload, where
 * the payload carries two lists: GeneralParameterBean key/value pairs and TemperatureExceptionBean
 * rows. Every class is a plain holder with no logic, so values pass in and out unchanged through
 * matching get/set pairs, and a returned list is the same reference that was set. Each nested type
 * implements Serializable so a whole ExBean graph can be written by Java serialization, provided
 * every runtime object it reaches, including each list implementation and its elements, is
 * serializable too.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and earlier serialized ExBean streams then fail to read with
 * InvalidClassException.
 */
public class ExBean implements Serializable{

    private DataBean data;
    /**
     * Reads 0 when never set, since an int field cannot be null, so a caller cannot tell an unset
     * errcode from an explicit 0 through this getter.
     */
    private int errcode;
    private String errmsg;

    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Static nested, so it can be created as new ExBean.DataBean() without an ExBean instance;
     * both lists start null and their getters return null until a setter runs, so callers must
     * check for null before iterating.
     */
    public static class DataBean implements Serializable {
        /**
         * Field names keep their upper-case spelling and match the accessor suffixes; a tool that
         * binds by field name or by property name would stop filling a field renamed on one side
         * only.
         */
        private List<GeneralParameterBean> GeneralParameter;
        private List<TemperatureExceptionBean> TemperatureException;

        public List<GeneralParameterBean> getGeneralParameter() {
            return GeneralParameter;
        }

        public List<TemperatureExceptionBean> getTemperatureException() {
            return TemperatureException;
        }

        public void setGeneralParameter(List<GeneralParameterBean> GeneralParameter) {
            this.GeneralParameter = GeneralParameter;
        }

        public void setTemperatureException(List<TemperatureExceptionBean> TemperatureException) {
            this.TemperatureException = TemperatureException;
        }

        /**
         * One Data_Key/Data_Value pair; nothing here enforces unique keys, so a list may hold
         * duplicates and a lookup must decide which entry wins.
         */
        public static class GeneralParameterBean implements Serializable {

            private String Data_Key;
            private String Data_Value;

            public String getData_Key() {
                return Data_Key;
            }

            public String getData_Value() {
                return Data_Value;
            }

            public void setData_Key(String Data_Key) {
                this.Data_Key = Data_Key;
            }

            public void setData_Value(String Data_Value) {
                this.Data_Value = Data_Value;
            }
        }

        /**
         * Every field except UPDATETIME is a String, so times and ids stay unparsed and any
         * comparison or arithmetic needs the caller to convert them first.
         */
        public static class TemperatureExceptionBean implements Serializable {

            private String ARRIVAL_TIME;
            private String CREATETIME;
            private String CREATEUSER;
            private String DEPARTURE_TIME;
            private String EXCEPTION_KEY;
            private String EXCEPTION_VALUE;
            private String FEEDBACKUSER;
            private String FEEDBACK_TIME;
            private String ID;
            private String JOB_ID;
            private String JOB_NO;
            private String LOCATION_ID;
            private String REMARK;
            /**
             * Typed Object, so it accepts any value, including a String or null; serializing an
             * ExBean fails with NotSerializableException if the object stored here is not
             * Serializable.
             */
            private Object UPDATETIME;
            private String UPDATEUSER;
            private String VEHICLE_ID;

            public String getARRIVAL_TIME() {
                return ARRIVAL_TIME;
            }

            public String getCREATETIME() {
                return CREATETIME;
            }

            public String getCREATEUSER() {
                return CREATEUSER;
            }

            public String getDEPARTURE_TIME() {
                return DEPARTURE_TIME;
            }

            public String getEXCEPTION_KEY() {
                return EXCEPTION_KEY;
            }

            public String getEXCEPTION_VALUE() {
                return EXCEPTION_VALUE;
            }

            public String getFEEDBACKUSER() {
                return FEEDBACKUSER;
            }

            public String getFEEDBACK_TIME() {
                return FEEDBACK_TIME;
            }

            public String getID() {
                return ID;
            }

            public String getJOB_ID() {
                return JOB_ID;
            }

            public String getJOB_NO() {
                return JOB_NO;
            }

            public String getLOCATION_ID() {
                return LOCATION_ID;
            }

            public String getREMARK() {
                return REMARK;
            }

            /**
             * Returns whatever runtime type was stored, so callers must check or cast it before
             * use.
             */
            public Object getUPDATETIME() {
                return UPDATETIME;
            }

            public String getUPDATEUSER() {
                return UPDATEUSER;
            }

            public String getVEHICLE_ID() {
                return VEHICLE_ID;
            }

            public void setARRIVAL_TIME(String ARRIVAL_TIME) {
                this.ARRIVAL_TIME = ARRIVAL_TIME;
            }

            public void setCREATETIME(String CREATETIME) {
                this.CREATETIME = CREATETIME;
            }

            public void setCREATEUSER(String CREATEUSER) {
                this.CREATEUSER = CREATEUSER;
            }

            public void setDEPARTURE_TIME(String DEPARTURE_TIME) {
                this.DEPARTURE_TIME = DEPARTURE_TIME;
            }

            public void setEXCEPTION_KEY(String EXCEPTION_KEY) {
                this.EXCEPTION_KEY = EXCEPTION_KEY;
            }

            public void setEXCEPTION_VALUE(String EXCEPTION_VALUE) {
                this.EXCEPTION_VALUE = EXCEPTION_VALUE;
            }

            public void setFEEDBACKUSER(String FEEDBACKUSER) {
                this.FEEDBACKUSER = FEEDBACKUSER;
            }

            public void setFEEDBACK_TIME(String FEEDBACK_TIME) {
                this.FEEDBACK_TIME = FEEDBACK_TIME;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setJOB_ID(String JOB_ID) {
                this.JOB_ID = JOB_ID;
            }

            public void setJOB_NO(String JOB_NO) {
                this.JOB_NO = JOB_NO;
            }

            public void setLOCATION_ID(String LOCATION_ID) {
                this.LOCATION_ID = LOCATION_ID;
            }

            public void setREMARK(String REMARK) {
                this.REMARK = REMARK;
            }

            public void setUPDATETIME(Object UPDATETIME) {
                this.UPDATETIME = UPDATETIME;
            }

            public void setUPDATEUSER(String UPDATEUSER) {
                this.UPDATEUSER = UPDATEUSER;
            }

            public void setVEHICLE_ID(String VEHICLE_ID) {
                this.VEHICLE_ID = VEHICLE_ID;
            }
        }
    }
}
