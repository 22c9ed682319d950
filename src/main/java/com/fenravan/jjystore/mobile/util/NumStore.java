package com.fenravan.jjystore.mobile.util;

import android.content.Context;

import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.beans.NumBean;

/**
 * 清点数量存储: the count typed for a detail row, kept in the preferences under "num" + the
 * row's ID, so it outlives the screen.
 */
public class NumStore {
    private final Context context;

    public NumStore(Context context) {
        this.context = context;
    }

    public void saveNum(NumBean bean) {
        // A null id is stored under "numnull".
        PrefsUtil.putString(context, "num" + bean.getId(), JJYStoreApp.gson.toJson(bean));
    }

    /** The saved count of the row, null when none was saved. */
    public NumBean getNum(String id) {
        // A missing key reads as "", which Gson turns into null.
        return JJYStoreApp.gson.fromJson(PrefsUtil.getString(context, "num" + id), NumBean.class);
    }
}
