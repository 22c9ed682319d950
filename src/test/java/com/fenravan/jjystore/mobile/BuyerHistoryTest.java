package com.fenravan.jjystore.mobile;

import static com.fenravan.jjystore.mobile.A12aTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import storeserver.StoreServer;

/** Issue 12, job 7: the buyer's history and a finished task's details. */
@RunWith(RobolectricTestRunner.class)
public class BuyerHistoryTest {

    private StoreServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyOpensTheTaskWithGoodsStoresPhotosAndTools() throws Exception {
        server = A12aTestSupport.login();
        ILSShop_BuyerListHistoryActivity history = Robolectric.buildActivity(ILSShop_BuyerListHistoryActivity.class).setup().get();
        RecyclerView tasks = history.findViewById(R.id.history_recycler);
        await(() -> tasks.getChildCount() == 2);
        View task = tasks.getChildAt(text(tasks.getChildAt(0), R.id.invoice).endsWith("ZC20240531001") ? 0 : 1);
        assertEquals("沪A12345(张师傅)", text(task, R.id.license_number));
        task.performClick();
        Intent next = shadowOf(history).getNextStartedActivity();

        ILSShop_BuyerListHistoryInfoActivity info = Robolectric.buildActivity(ILSShop_BuyerListHistoryInfoActivity.class, next).setup().get();
        RecyclerView goods = info.findViewById(R.id.recyclerView_buyListHistoryInfo_SKUInfo);
        RecyclerView stores = info.findViewById(R.id.recyclerView_buyListHistoryInfo_StoreInfo);
        await(() -> stores.getChildCount() == 2);
        assertEquals("采购直采 ZC20240531001", ((TextView) info.findViewById(R.id.tv_buyListHistoryInfo_orderNo)).getText().toString());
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
        assertEquals("/uploads/seed-s4.jpg", photo.getStringExtra("img"));
    }

    @Test
    public void failedHistoryRequestShowsWhy() throws Exception {
        server = A12aTestSupport.login();
        server.stop();
        server = null;
        Robolectric.buildActivity(ILSShop_BuyerListHistoryActivity.class).setup();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
