/*
 * Detail response for one purchase record: errcode, errmsg and a DataBean that groups three parts.
 * LoadCargoInfo is the header with invoice, dates, driver, user and license; LoadCargoList lists
 * loaded goods with name, number, units, shipped quantity and price; ReceInfos lists per-store
 * entries, each with its own received goods and cargo tools. Every value is a string, so
 * quantities and prices need parsing before any arithmetic.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 购买记录实体类详细
 */

public class BuyHistoryDetail {

    /**
     * The outer class and DataBean do not implement Serializable; only the nested info, rece and
     * tool beans do, so those are the pieces that can be passed on by Java serialization.
     */
    private int errcode;
    private String errmsg;
    /**
     * A single object rather than a list; it stays null if the response has no data key.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested holder; its three fields start null and are filled independently, so a
     * response may carry a header but no lists, and callers should check each before iterating.
     */
    public static class DataBean {

        /**
         * Field names start with capitals to match the response keys as spelled; under Gson's
         * default naming a rename would leave the field null.
         */
        private LoadCargoInfoBean LoadCargoInfo;
        private List<LoadCargoListBean> LoadCargoList;
        private List<ReceInfosBean> ReceInfos;

        public LoadCargoInfoBean getLoadCargoInfo() {
            return LoadCargoInfo;
        }

        public void setLoadCargoInfo(LoadCargoInfoBean LoadCargoInfo) {
            this.LoadCargoInfo = LoadCargoInfo;
        }

        public List<LoadCargoListBean> getLoadCargoList() {
            return LoadCargoList;
        }

        public void setLoadCargoList(List<LoadCargoListBean> LoadCargoList) {
            this.LoadCargoList = LoadCargoList;
        }

        public List<ReceInfosBean> getReceInfos() {
            return ReceInfos;
        }

        public void setReceInfos(List<ReceInfosBean> ReceInfos) {
            this.ReceInfos = ReceInfos;
        }

        /**
         * Header of the load: one invoice with its delivery and end dates and the driver, user,
         * plate and phone. It carries the same fields as BuyHistoryBean.DataBean minus BILL_TYPE,
         * but the two are separate types with no conversion between them here. Implements
         * Serializable, so it can be serialized on its own.
         */
        public static class LoadCargoInfoBean implements Serializable {

            private String ID;
            private String INVOICE;
            private String DELIVERY_DATE;
            private String END_DATE;
            private String DRIVER_NAME;
            private String USER_NAME;
            private String LICENSE_NUMBER;
            private String DRIVER_PHONE;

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

            public String getDELIVERY_DATE() {
                return DELIVERY_DATE;
            }

            public void setDELIVERY_DATE(String DELIVERY_DATE) {
                this.DELIVERY_DATE = DELIVERY_DATE;
            }

            public String getEND_DATE() {
                return END_DATE;
            }

            public void setEND_DATE(String END_DATE) {
                this.END_DATE = END_DATE;
            }

            public String getDRIVER_NAME() {
                return DRIVER_NAME;
            }

            public void setDRIVER_NAME(String DRIVER_NAME) {
                this.DRIVER_NAME = DRIVER_NAME;
            }

            public String getUSER_NAME() {
                return USER_NAME;
            }

            public void setUSER_NAME(String USER_NAME) {
                this.USER_NAME = USER_NAME;
            }

            public String getLICENSE_NUMBER() {
                return LICENSE_NUMBER;
            }

            public void setLICENSE_NUMBER(String LICENSE_NUMBER) {
                this.LICENSE_NUMBER = LICENSE_NUMBER;
            }

            public String getDRIVER_PHONE() {
                return DRIVER_PHONE;
            }

            public void setDRIVER_PHONE(String DRIVER_PHONE) {
                this.DRIVER_PHONE = DRIVER_PHONE;
            }
        }

        /**
         * One loaded goods line: name, goods number, main and second unit, shipped quantity and
         * price, all as strings. It does not implement Serializable, unlike the header and store
         * beans beside it, so a LoadCargoList cannot be written out by Java serialization.
         */
        public static class LoadCargoListBean {

            private String GOODS_NAME;
            private String UNIT;
            /**
             * SHIP_QUANTITY and PRICE are text; parse them before multiplying, e.g. new
             * BigDecimal("3") times new BigDecimal("12.50") gives 37.50, and an empty or
             * non-numeric value throws NumberFormatException.
             */
            private String SHIP_QUANTITY;
            private String PRICE;
            private String GOODS_NO;
            private String SECOND_UNIT;

            public String getGOODS_NAME() {
                return GOODS_NAME;
            }

            public void setGOODS_NAME(String GOODS_NAME) {
                this.GOODS_NAME = GOODS_NAME;
            }

            public String getUNIT() {
                return UNIT;
            }

            public void setUNIT(String UNIT) {
                this.UNIT = UNIT;
            }

            public String getSHIP_QUANTITY() {
                return SHIP_QUANTITY;
            }

            public void setSHIP_QUANTITY(String SHIP_QUANTITY) {
                this.SHIP_QUANTITY = SHIP_QUANTITY;
            }

            public String getPRICE() {
                return PRICE;
            }

            public void setPRICE(String PRICE) {
                this.PRICE = PRICE;
            }

            public String getGOODS_NO() {
                return GOODS_NO;
            }

            public void setGOODS_NO(String GOODS_NO) {
                this.GOODS_NO = GOODS_NO;
            }

            public String getSECOND_UNIT() {
                return SECOND_UNIT;
            }

            public void setSECOND_UNIT(String SECOND_UNIT) {
                this.SECOND_UNIT = SECOND_UNIT;
            }

        }

        /**
         * One receiving store within the load: its ID, name and state, plus the goods it received
         * and the cargo tools recorded for it. Serializable together with both nested types, so a
         * store entry can be serialized with its lists as long as the list implementations are
         * serializable.
         */
        public static class ReceInfosBean implements Serializable {

            private String ID;
            private String STORE_NAME;
            private String STORE_STATE;
            /**
             * Lower-camel names, unlike the upper-case siblings, so under Gson's default mapping
             * the response keys for these two lists must be receList and receTools exactly.
             */
            private List<ReceListBean> receList;
            private List<ReceToolsBean> receTools;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getSTORE_NAME() {
                return STORE_NAME;
            }

            public void setSTORE_NAME(String STORE_NAME) {
                this.STORE_NAME = STORE_NAME;
            }

            public String getSTORE_STATE() {
                return STORE_STATE;
            }

            public void setSTORE_STATE(String STORE_STATE) {
                this.STORE_STATE = STORE_STATE;
            }

            public List<ReceListBean> getReceList() {
                return receList;
            }

            public void setReceList(List<ReceListBean> receList) {
                this.receList = receList;
            }

            public List<ReceToolsBean> getReceTools() {
                return receTools;
            }

            public void setReceTools(List<ReceToolsBean> receTools) {
                this.receTools = receTools;
            }

            /**
             * A cargo tool line with name and count as strings; CARGOTOOLS_NUM needs
             * Integer.parseInt before summing, e.g. "4" and "6" give 10.
             */
            public static class ReceToolsBean implements Serializable {

                private String CARGOTOOLS_NAME;
                private String CARGOTOOLS_NUM;

                public String getCARGOTOOLS_NAME() {
                    return CARGOTOOLS_NAME;
                }

                public void setCARGOTOOLS_NAME(String CARGOTOOLS_NAME) {
                    this.CARGOTOOLS_NAME = CARGOTOOLS_NAME;
                }

                public String getCARGOTOOLS_NUM() {
                    return CARGOTOOLS_NUM;
                }

                public void setCARGOTOOLS_NUM(String CARGOTOOLS_NUM) {
                    this.CARGOTOOLS_NUM = CARGOTOOLS_NUM;
                }
            }

            /**
             * A received goods line with name, both units, received quantity and two image URL
             * strings, one plain and one with the DRIVER suffix; either may be null when the
             * response omits it.
             */
            public static class ReceListBean implements Serializable {

                private String COMMODITY_NAME;
                private String UNIT;
                private String SECOND_UNIT;
                private String RECEIPT_QUANTITY;
                private String IMG_URL;
                private String IMG_URL_DRIVER;

                public String getCOMMODITY_NAME() {
                    return COMMODITY_NAME;
                }

                public void setCOMMODITY_NAME(String COMMODITY_NAME) {
                    this.COMMODITY_NAME = COMMODITY_NAME;
                }

                public String getUNIT() {
                    return UNIT;
                }

                public void setUNIT(String UNIT) {
                    this.UNIT = UNIT;
                }

                public String getSECOND_UNIT() {
                    return SECOND_UNIT;
                }

                public void setSECOND_UNIT(String SECOND_UNIT) {
                    this.SECOND_UNIT = SECOND_UNIT;
                }

                public String getRECEIPT_QUANTITY() {
                    return RECEIPT_QUANTITY;
                }

                public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                    this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
                }

                public String getIMG_URL() {
                    return IMG_URL;
                }

                public void setIMG_URL(String IMG_URL) {
                    this.IMG_URL = IMG_URL;
                }

                public String getIMG_URL_DRIVER() {
                    return IMG_URL_DRIVER;
                }

                public void setIMG_URL_DRIVER(String IMG_URL_DRIVER) {
                    this.IMG_URL_DRIVER = IMG_URL_DRIVER;
                }
            }
        }
    }
}
