/*
 * Carries a seal, a door, a file name and an open flag for one picture, with accessors that store
 * and return each value unchanged; every field is null until its setter runs.
 */
package com.fenravan.jjystore.mobile.beans;

public class PicturesNew {
    private String seal;
    private String door;
    private String filename;
    /**
     * isopen is a String rather than a boolean, so callers must compare its text instead of
     * testing a flag.
     */
    private String isopen;

    public PicturesNew() {
    }


    public String getDoor() {
        return door;
    }

    public String getFilename() {
        return filename;
    }

    public String getIsopen() {
        return isopen;
    }

    public String getSeal() {
        return seal;
    }

    public void setSeal(String seal) {
        this.seal = seal;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

}
