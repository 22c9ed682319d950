/*
 * Holds a purchase-list reply as a tree of plain beans. The wrapper carries errcode, errmsg and
 * one data object. data splits into query_job entries and RECTOOLS entries, each query_job entry
 * groups bills under a delivery date, and each bill holds its goods lines. Every level only stores
 * what its setters receive and hands it back from its getters, with no checks, parsing or copying,
 * so callers walk the tree top down and must handle null at each level. Each nested type
 * implements Serializable, so the whole tree can go through Java serialization together.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Field names repeat the keys of the JSON shape in the class comment letter for letter, including
 * upper case and underscores, so renaming a field detaches it from that key for any mapper that
 * matches by field name. No serialVersionUID is declared here or in the nested types, so the JVM
 * derives one from each class's shape, and a field change makes earlier serialized copies
 * unreadable.
 */
public class ILSPurchaseListNewBean implements Serializable {


    /**
     * data : {"query_job":[{"body":[{"BILL_TYPE":"","BILL_TYPE_NAME":"","CENTERNAME":"","CENTERNO":"","DEPCODE":"","Details":[{"GOODS_NAME":"","GOODS_NO":"","ID":"","JPRICE":"","PRICE":"","REAL_QUANTITY":"","RECEIPT_QUANTITY":"","RECEIVINGINFO_ID":"","SCALESRATE":""}],"ID":"","INVOICE":""}],"DELIVERY_DATE":""}],"RECTOOLS":[{"CARGOTOOLS_NAME":"","CARGOTOOLS_NUM":"","CARGOTOOLS_NUMBER":""}]}
     * errcode :
     * errmsg :
     */

    private DataBean data;
    /**
     * Kept as an int, so a wrapper built without a value reports 0, and a test on errcode cannot
     * tell an unset code from a reply that sent 0.
     */
    private int errcode;
    private String errmsg;

    /**
     * Returns null until setData is called, so check it before reaching getQuery_job or
     * getRECTOOLS.
     */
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

    /**
     * Holds the two lists of the reply side by side: query_job carries the bills and their lines,
     * and RECTOOLS carries tool rows. No field links an entry in one list to an entry in the
     * other.
     */
    public static class DataBean implements Serializable{
        private List<QueryJobBean> query_job;
        private List<RECTOOLSBean> RECTOOLS;

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean; it is null when the field was never set.
         */
        public List<QueryJobBean> getQuery_job() {
            return query_job;
        }

        public void setQuery_job(List<QueryJobBean> query_job) {
            this.query_job = query_job;
        }

        /**
         * The field and accessors keep the all-caps name RECTOOLS, which gives the getter the form
         * getRECTOOLS rather than a camel-case name.
         */
        public List<RECTOOLSBean> getRECTOOLS() {
            return RECTOOLS;
        }

        public void setRECTOOLS(List<RECTOOLSBean> RECTOOLS) {
            this.RECTOOLS = RECTOOLS;
        }

        /**
         * This type implements Serializable, so a DataBean whose query_job list holds entries
         * can be serialized along with DataBean itself.
         */
        public static class QueryJobBean implements Serializable {
            /**
             * Dates stay as raw text; nothing here parses or checks their format, so any ordering
             * or comparison is left to the caller.
             */
            private String DELIVERY_DATE;
            private List<BodyBean> body;

            public String getDELIVERY_DATE() {
                return DELIVERY_DATE;
            }

            public void setDELIVERY_DATE(String DELIVERY_DATE) {
                this.DELIVERY_DATE = DELIVERY_DATE;
            }

            public List<BodyBean> getBody() {
                return body;
            }

            public void setBody(List<BodyBean> body) {
                this.body = body;
            }

            /**
             * One bill inside a query_job entry, with header strings such as BILL_TYPE, CENTERNO
             * and INVOICE plus its Details lines. ID here belongs to the bill, while each
             * DetailsBean has its own ID field.
             */
            public static class BodyBean implements Serializable {
                private String BILL_TYPE;
                private String BILL_TYPE_NAME;
                private String CENTERNAME;
                private String CENTERNO;
                private String DEPCODE;
                private String ID;
                private String INVOICE;
                /**
                 * The capitalised name Details matches the key in the class comment. A bill
                 * without that list leaves it null, which differs from an empty list, so loops
                 * over it need a null check.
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

                public String getCENTERNAME() {
                    return CENTERNAME;
                }

                public void setCENTERNAME(String CENTERNAME) {
                    this.CENTERNAME = CENTERNAME;
                }

                public String getCENTERNO() {
                    return CENTERNO;
                }

                public void setCENTERNO(String CENTERNO) {
                    this.CENTERNO = CENTERNO;
                }

                public String getDEPCODE() {
                    return DEPCODE;
                }

                public void setDEPCODE(String DEPCODE) {
                    this.DEPCODE = DEPCODE;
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

                public List<DetailsBean> getDetails() {
                    return Details;
                }

                public void setDetails(List<DetailsBean> Details) {
                    this.Details = Details;
                }

                /**
                 * One goods line of a bill. Prices, quantities and SCALESRATE are all Strings, so
                 * REAL_QUANTITY "12" and RECEIPT_QUANTITY "10" must be parsed before they can be
                 * compared; a blank or non-numeric value then fails at parse time, not here.
                 */
                public static class DetailsBean implements Serializable {
                    /**
                     * Not among the keys in the class comment's sample, but LoadCarInformation's
                     * detail lines hold a String under the same name.
                     */
                    private String DP_LOADCARGO_INFO_ID;
                    private String GOODS_NAME;
                    private String GOODS_NO;
                    private String ID;
                    private String JPRICE;
                    private String PRICE;
                    private String REAL_QUANTITY;
                    private String RECEIPT_QUANTITY;
                    private String RECEIVINGINFO_ID;
                    private String SCALESRATE;
                    /**
                     * The four image fields start as the empty string, while every other String
                     * field starts null. A new DetailsBean returns "" from getIMG_URL but null
                     * from getPRICE, and calling isEmpty() on these four cannot throw until a
                     * setter stores null.
                     */
                    private String IMG_URL = "";
                    private String IMG_URL_DRIVER = "";
                    private String IMG_ONE = "";
                    private String IMG_TWO = "";

                    public String getIMG_ONE() {
                        return IMG_ONE;
                    }

                    public void setIMG_ONE(String IMG_ONE) {
                        this.IMG_ONE = IMG_ONE;
                    }

                    public String getIMG_TWO() {
                        return IMG_TWO;
                    }

                    public void setIMG_TWO(String IMG_TWO) {
                        this.IMG_TWO = IMG_TWO;
                    }



                    /**
                     * 标识是否能进行分片上传
                     */
                    private boolean checkPiecewise;

                    /**
                     * Defaults to false and is not among the sample keys, so it stays false unless
                     * setCheckPiecewise(true) is called on this line.
                     */
                    public boolean isCheckPiecewise() {
                        return checkPiecewise;
                    }

                    public void setCheckPiecewise(boolean checkPiecewise) {
                        this.checkPiecewise = checkPiecewise;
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

                    public String getREAL_QUANTITY() {
                        return REAL_QUANTITY;
                    }

                    public void setREAL_QUANTITY(String REAL_QUANTITY) {
                        this.REAL_QUANTITY = REAL_QUANTITY;
                    }

                    public String getRECEIPT_QUANTITY() {
                        return RECEIPT_QUANTITY;
                    }

                    public void setRECEIPT_QUANTITY(String RECEIPT_QUANTITY) {
                        this.RECEIPT_QUANTITY = RECEIPT_QUANTITY;
                    }

                    public String getRECEIVINGINFO_ID() {
                        return RECEIVINGINFO_ID;
                    }

                    public void setRECEIVINGINFO_ID(String RECEIVINGINFO_ID) {
                        this.RECEIVINGINFO_ID = RECEIVINGINFO_ID;
                    }

                    public String getSCALESRATE() {
                        return SCALESRATE;
                    }

                    public void setSCALESRATE(String SCALESRATE) {
                        this.SCALESRATE = SCALESRATE;
                    }
                }
            }
        }

        /**
         * One tool row of the RECTOOLS list. It sits at DataBean level rather than inside a bill,
         * so tool counts are not tied to any particular bill or goods line.
         */
        public static class RECTOOLSBean implements Serializable{
            private String CARGOTOOLS_NAME;
            /**
             * CARGOTOOLS_NUM and CARGOTOOLS_NUMBER are separate Strings; setting one leaves the
             * other unchanged.
             */
            private String CARGOTOOLS_NUM;
            private String CARGOTOOLS_NUMBER;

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

            public String getCARGOTOOLS_NUMBER() {
                return CARGOTOOLS_NUMBER;
            }

            public void setCARGOTOOLS_NUMBER(String CARGOTOOLS_NUMBER) {
                this.CARGOTOOLS_NUMBER = CARGOTOOLS_NUMBER;
            }
        }
    }
}
