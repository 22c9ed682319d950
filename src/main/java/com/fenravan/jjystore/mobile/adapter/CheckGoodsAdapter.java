package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;

import com.fenravan.jjystore.mobile.beans.CheckGoodsBean;

import java.util.List;

/**
 * The received-goods list (ILSShopGoodCheckActivity): the same receipt rows as the count records,
 * so it is CheckGoodsAdapter2 under this name; taps are reported through setListener.
 */
public class CheckGoodsAdapter extends CheckGoodsAdapter2 {

    public CheckGoodsAdapter(Context context, List<CheckGoodsBean.DataBean> goods) {
        super(context, goods);
    }
}
