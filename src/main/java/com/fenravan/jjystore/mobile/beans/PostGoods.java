/*
 * Serializable pair of a delivery-order id and an image address, both stored and returned
 * unchanged. IMG_URL has no default, so it is null until set, unlike the empty-string default in
 * PostDetialBean.
 */
package com.fenravan.jjystore.mobile.beans;

import java.io.Serializable;

public class PostGoods implements Serializable {
    private String ID;//配货单
    private String IMG_URL;//图片地址

    public PostGoods() {
    }

    public String getID() {
        return ID;
    }

    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }
}
