/*
 * Holds a loading reply as a list of bills. Each bill has header fields such as DRIVER_NAME,
 * LICENSE_NUMBER, STATUS and dates, plus a list of shipped goods lines. The wrapper carries
 * errcode, errmsg and data, and data is a list directly, not an object holding lists as in
 * ILSPurchaseListNewBean. All values, including dates, prices and quantities, are stored as
 * Strings exactly as set, and the getters return the stored references, so unset fields read as
 * null.
 */
package com.fenravan.jjystore.mobile.beans;

import java.util.List;

/**
 * Neither this class nor its nested types implement Serializable, so writing an instance through
 * ObjectOutputStream throws NotSerializableException. Making it serializable means adding the
 * interface at all three levels.
 */
public class LoadCarInformation {

    /**
     * data : [{"BILL_TYPE":"","BILL_TYPE_NAME":"","DELIVERY_DATE":"","DRIVER_NAME":"","Details":[{"DP_LOADCARGO_INFO_ID":"","GOODS_NAME":"","GOODS_NO":"","ID":"","JPRICE":"","PRICE":"","RPRICE":"","SECOND_UNIT":"","SHIP_QUANTITY":"","UNIT":""}],"END_DATE":"","ID":"","INVOICE":"","IS_NOTICE":"","LICENSE_NUMBER":"","STATUS":"","USER_NAME":""}]
     * errcode :
     * errmsg :
     */

    private int errcode;
    private String errmsg;
    /**
     * A null list and an empty list differ: null means nothing was set, and empty means zero bills
     * were stored.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One bill header. ID identifies the bill, while each DetailsBean carries its own ID and a
     * DP_LOADCARGO_INFO_ID, so code that matches lines to bills must choose which field to use;
     * the bean links them only by nesting.
     */
    public static class DataBean {
        /**
         * BILL_TYPE :
         * BILL_TYPE_NAME :
         * DELIVERY_DATE :
         * DRIVER_NAME :
         * Details : [{"DP_LOADCARGO_INFO_ID":"","GOODS_NAME":"","GOODS_NO":"","ID":"","JPRICE":"","PRICE":"","RPRICE":"","SECOND_UNIT":"","SHIP_QUANTITY":"","UNIT":""}]
         * END_DATE :
         * ID :
         * INVOICE :
         * IS_NOTICE :
         * LICENSE_NUMBER :
         * STATUS :
         * USER_NAME :
         */

        private String BILL_TYPE;
        private String BILL_TYPE_NAME;
        private String DELIVERY_DATE;
        private String DRIVER_NAME;
        private String END_DATE;
        private String ID;
        private String INVOICE;
        /**
         * IS_NOTICE and STATUS are Strings, so checks against them are text comparisons. Calling
         * getSTATUS().equals(...) on an unset bean throws, while constant.equals(getSTATUS())
         * returns false.
         */
        private String IS_NOTICE;
        private String LICENSE_NUMBER;
        private String STATUS;
        private String USER_NAME;
        /**
         * The getter and setter pass the list reference straight through, so edits made through
         * getDetails() show up in this bean.
         */
        private List<DetailsBean> Details;

        public String getBILL_TYPE() {
            return BILL_TYPE;
        }

        public void setBILL_TYPE(String BILL_TYPE) {
            this.BILL_TYPE = BILL_TYPE;
        }

        public String getBILL_TYPE_NAME() {
            return BILL_TYPE_NAME;
        }

        public void setBILL_TYPE_NAME(String BILL_TYPE_NAME) {
            this.BILL_TYPE_NAME = BILL_TYPE_NAME;
        }

        public String getDELIVERY_DATE() {
            return DELIVERY_DATE;
        }

        public void setDELIVERY_DATE(String DELIVERY_DATE) {
            this.DELIVERY_DATE = DELIVERY_DATE;
        }

        public String getDRIVER_NAME() {
            return DRIVER_NAME;
        }

        public void setDRIVER_NAME(String DRIVER_NAME) {
            this.DRIVER_NAME = DRIVER_NAME;
        }

        public String getEND_DATE() {
            return END_DATE;
        }

        public void setEND_DATE(String END_DATE) {
            this.END_DATE = END_DATE;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getINVOICE() {
            return INVOICE;
        }

        public void setINVOICE(String INVOICE) {
            this.INVOICE = INVOICE;
        }

        public String getIS_NOTICE() {
            return IS_NOTICE;
        }

        public void setIS_NOTICE(String IS_NOTICE) {
            this.IS_NOTICE = IS_NOTICE;
        }

        public String getLICENSE_NUMBER() {
            return LICENSE_NUMBER;
        }

        public void setLICENSE_NUMBER(String LICENSE_NUMBER) {
            this.LICENSE_NUMBER = LICENSE_NUMBER;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getUSER_NAME() {
            return USER_NAME;
        }

        public void setUSER_NAME(String USER_NAME) {
            this.USER_NAME = USER_NAME;
        }

        public List<DetailsBean> getDetails() {
            return Details;
        }

        public void setDetails(List<DetailsBean> Details) {
            this.Details = Details;
        }

        /**
         * One shipped goods line. Quantity and the three price fields are text, so SHIP_QUANTITY
         * "3" and PRICE "2.50" must both be parsed before a total of 7.50 can be computed.
         */
        public static class DetailsBean {
            /**
             * DP_LOADCARGO_INFO_ID :
             * GOODS_NAME :
             * GOODS_NO :
             * ID :
             * JPRICE :
             * PRICE :
             * RPRICE :
             * SECOND_UNIT :
             * SHIP_QUANTITY :
             * UNIT :
             */

            private String DP_LOADCARGO_INFO_ID;
            private String GOODS_NAME;
            private String GOODS_NO;
            private String ID;
            private String JPRICE;
            private String PRICE;
            /**
             * RPRICE sits beside JPRICE and PRICE; the bean neither relates nor validates the
             * three and keeps each String as set.
             */
            private String RPRICE;
            /**
             * SECOND_UNIT and UNIT are independent fields, and no conversion factor between them
             * is stored here.
             */
            private String SECOND_UNIT;
            private String SHIP_QUANTITY;
            private String UNIT;

            public String getDP_LOADCARGO_INFO_ID() {
                return DP_LOADCARGO_INFO_ID;
            }

            public void setDP_LOADCARGO_INFO_ID(String DP_LOADCARGO_INFO_ID) {
                this.DP_LOADCARGO_INFO_ID = DP_LOADCARGO_INFO_ID;
            }

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getGOODS_NO() {
                return GOODS_NO;
            }

            public void setGOODS_NO(String GOODS_NO) {
                this.GOODS_NO = GOODS_NO;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getJPRICE() {
                return JPRICE;
            }

            public void setJPRICE(String JPRICE) {
                this.JPRICE = JPRICE;
            }

            public String getPRICE() {
                return PRICE;
            }

            public void setPRICE(String PRICE) {
                this.PRICE = PRICE;
            }

            public String getRPRICE() {
                return RPRICE;
            }

            public void setRPRICE(String RPRICE) {
                this.RPRICE = RPRICE;
            }

            public String getSECOND_UNIT() {
                return SECOND_UNIT;
            }

            public void setSECOND_UNIT(String SECOND_UNIT) {
                this.SECOND_UNIT = SECOND_UNIT;
            }

            public String getSHIP_QUANTITY() {
                return SHIP_QUANTITY;
            }

            public void setSHIP_QUANTITY(String SHIP_QUANTITY) {
                this.SHIP_QUANTITY = SHIP_QUANTITY;
            }

            public String getUNIT() {
                return UNIT;
            }

            public void setUNIT(String UNIT) {
                this.UNIT = UNIT;
            }
        }
    }
}
