/*
 * Holds a flat record of six picture strings (A to F), six matching file-name strings, three
 * serial strings and three further string values, each reached through a plain getter and setter
 * pair. No setter validates or transforms its argument. Every field therefore starts null and
 * keeps whatever was last assigned, including null or empty text. Only setFileNameA has a side
 * effect: it passes the new value to LogUtil.log with a "-set-" prefix. The class does not
 * implement Serializable, unlike PostCheck and the other Post beans in this package.
 */
package com.fenravan.jjystore.mobile.beans;

import com.fenravan.jjystore.mobile.util.LogUtil;

public class Pictures {
    /**
     * The letter suffixes pair fields by name only; nothing in the class ties picA to fileNameA or
     * checks that the two are set together.
     */
    private String picA, picB, picC, picD, picE, picF;
    /**
     * There are only three serial fields against six pictures, so picD to picF have no serial
     * counterpart.
     */
    private String serialA, serialB, serialC;
    private String fileNameA, fileNameB, fileNameC, fileNameD, fileNameE, fileNameF;
    /**
     * These three fields start with a capital letter while their accessors are named getIsSplit,
     * getSealNo and getDoorType. Tools that read accessors see the properties isSplit, sealNo and
     * doorType. Tools that read fields directly see the capitalised names.
     */
    private String IsSplit;
    private String SealNo;
    private String DoorType;

    public Pictures() {
    }

    public String getPicA() {
        return picA;
    }

    public void setPicA(String picA) {
        this.picA = picA;
    }

    public String getPicB() {
        return picB;
    }

    public void setPicB(String picB) {
        this.picB = picB;
    }

    public String getPicC() {
        return picC;
    }

    public void setPicC(String picC) {
        this.picC = picC;
    }

    public String getPicD() {
        return picD;
    }

    public void setPicD(String picD) {
        this.picD = picD;
    }

    public String getPicE() {
        return picE;
    }

    public void setPicE(String picE) {
        this.picE = picE;
    }

    public String getPicF() {
        return picF;
    }

    public void setPicF(String picF) {
        this.picF = picF;
    }

    public String getSerialA() {
        return serialA;
    }

    public void setSerialA(String serialA) {
        this.serialA = serialA;
    }

    public String getSerialB() {
        return serialB;
    }

    public void setSerialB(String serialB) {
        this.serialB = serialB;
    }

    public String getSerialC() {
        return serialC;
    }

    public void setSerialC(String serialC) {
        this.serialC = serialC;
    }

    public String getFileNameA() {
        return fileNameA;
    }

    public void setFileNameA(String fileNameA) {
        this.fileNameA = fileNameA;
        // The log line is written on every call, even for null, which concatenates as the text
        // "null".
        LogUtil.log("-set-" + fileNameA);
    }

    public String getFileNameB() {
        return fileNameB;
    }

    public void setFileNameB(String fileNameB) {
        this.fileNameB = fileNameB;
    }

    public String getFileNameC() {
        return fileNameC;
    }

    public void setFileNameC(String fileNameC) {
        this.fileNameC = fileNameC;
    }

    public String getFileNameD() {
        return fileNameD;
    }

    public void setFileNameD(String fileNameD) {
        this.fileNameD = fileNameD;
    }

    public String getFileNameE() {
        return fileNameE;
    }

    public void setFileNameE(String fileNameE) {
        this.fileNameE = fileNameE;
    }

    public String getFileNameF() {
        return fileNameF;
    }

    public void setFileNameF(String fileNameF) {
        this.fileNameF = fileNameF;
    }

    public String getIsSplit() {
        return IsSplit;
    }

    public void setIsSplit(String isSplit) {
        IsSplit = isSplit;
    }

    public String getSealNo() {
        return SealNo;
    }

    public void setSealNo(String sealNo) {
        SealNo = sealNo;
    }

    public String getDoorType() {
        return DoorType;
    }

    public void setDoorType(String doorType) {
        DoorType = doorType;
    }
}
