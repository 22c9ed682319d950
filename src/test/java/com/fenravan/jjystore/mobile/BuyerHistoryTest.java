/*
 * Follows a buyer from the history list into a finished task and down to one store's received
 * goods, tools and photos, then stops the server to check that a failed request shows a toast.
 * Each screen is opened from the intent the previous screen started, and the views are checked
 * only after the asynchronous replies have filled them.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenravan.jjystore.mobile.util.CommonUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The buyer's history and a finished task's details; a failed request says why. */
public class BuyerHistoryTest extends TestSupport {

    @Test
    public void historyOpensTheTaskWithGoodsStoresPhotosAndTools() throws Exception {
        login("2001");
        ILSShop_BuyerListHistoryActivity history = open(ILSShop_BuyerListHistoryActivity.class);
        RecyclerView tasks = history.findViewById(R.id.history_recycler);
        await(() -> tasks.getChildCount() == 2);
        // The two tasks may come back in either order, so the row is chosen by the invoice number
        // it shows.
        View task = tasks.getChildAt(text(tasks.getChildAt(0), R.id.invoice).endsWith("ZC20240531001") ? 0 : 1);
        assertEquals("沪A12345(张师傅)", text(task, R.id.license_number));
        task.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();

        ILSShop_BuyerListHistoryInfoActivity info = open(ILSShop_BuyerListHistoryInfoActivity.class, next);
        RecyclerView goods = info.findViewById(R.id.recyclerView_buyListHistoryInfo_SKUInfo);
        RecyclerView stores = info.findViewById(R.id.recyclerView_buyListHistoryInfo_StoreInfo);
        // Only the store list is awaited; the goods list is checked straight after, so it is
        // filled by the time the stores appear.
        await(() -> stores.getChildCount() == 2);
        assertEquals("采购直采 ZC20240531001", text(info, R.id.tv_buyListHistoryInfo_orderNo));
        assertEquals(2, goods.getChildCount());
        assertEquals("上海青", text(goods.getChildAt(0), R.id.tv_buyListSKUInfo_skuName));

        View store = stores.getChildAt(0);
        assertEquals("东城店 (现场收货)", text(store, R.id.tv_buyListHistoryStoreInfo_storeName));
        RecyclerView lines = store.findViewById(R.id.recyclerView_buyListHistoryStoreInfo_receList);
        RecyclerView tools = store.findViewById(R.id.recyclerView_buyListHistoryStoreInfo_receTools);
        assertEquals("周转筐: 6", text(tools.getChildAt(0), R.id.tv_buyListReceInfo_skuName));
        View line = lines.getChildAt(0);
        assertEquals(View.VISIBLE, line.findViewById(R.id.iv_buyListReceInfo_imageTwo).getVisibility());
        line.findViewById(R.id.iv_buyListReceInfo_imageTwo).performClick();
        Intent photo = shadowOf(info).getNextStartedActivity();
        assertEquals(ILSShop_ImgActivity.class.getName(), photo.getComponent().getClassName());
        // The photo screen receives the image path in the "img" extra, unchanged from the seeded
        // value.
        assertEquals("/uploads/seed-s4.jpg", photo.getStringExtra("img"));

        server.stop();
        // Cleared so that the wait below can only succeed on a toast raised by the failed request.
        ShadowToast.reset();
        open(ILSShop_BuyerListHistoryActivity.class);
        // Only checks that some message was shown, since its text depends on how the connection
        // failed.
        await(() -> !CommonUtil.isEmpty(ShadowToast.getTextOfLatestToast()));
    }
}
