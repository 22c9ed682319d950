/*
 * Tests the delivery screens against the fake `server` after logging in as user 1001. The first
 * test reads today's task list, taps today's "-01" task and checks the markers and info window
 * drawn on the Baidu map. The second adds copies of a past task on the server so the history
 * screen must page, then searches by name and opens the details of a match. The last opens the map
 * directly for a vehicle number the server does not know.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.fenravan.jjystore.mobile.beans.Goods;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.AbstractMap;
import java.util.List;

/** Current and past deliveries, the vehicle map, a delivery's details. */
public class DeliveriesTest extends TestSupport {

    @Before
    public void start() throws Exception {
        // Every test starts logged in as "1001", so the tasks and stores the screens load are that
        // user's.
        login("1001");
    }

    @Test
    public void currentDeliveryShowsItsVehicleAndStoresOnTheMapWithTheCurrentStoreMarked() throws Exception {
        ILSShop_HomeActivity home = open(ILSShop_HomeActivity.class);
        PullToRefreshListView list = home.findViewById(R.id.listView);
        // The ISO form is year-month-day, so substring(0, 8) keeps the year, the two-digit month
        // and both hyphens; every listed task name must therefore start with "PS" plus the current
        // year and month.
        String today = LocalDate.now().toString();
        // rows(list) is read again on every loop pass, so waiting for at least two rows first
        // keeps the loop from passing trivially on an empty list.
        await(() -> rows(list) >= 2);
        for (int i = 0; i < rows(list); i++) {
            assertTrue(text(row(list, i), R.id.task_name).startsWith("PS" + today.substring(0, 8)));
        }
        // Only today's "-01" task is tapped; the map screen it opens is picked up from home with
        // opened().
        rowWith(list, R.id.task_name, "PS" + today + "-01").performClick();
        ILSShop_BaiDuLocNewActivity map = opened(home, ILSShop_BaiDuLocNewActivity.class);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // The assertions below go by list position: index 0 is the vehicle, and indexes 1 and 2
        // are the two stores.
        await(() -> baiduMap.getMarkers().size() == 3);
        List<Marker> markers = baiduMap.getMarkers();
        // Marker icons are compared by drawable resource id, and both coordinates allow a
        // tolerance of 0.001 degrees.
        assertEquals(R.drawable.carm, markers.get(0).getIcon().getResourceId());
        assertEquals(37.5261, markers.get(0).getPosition().latitude, 0.001);
        assertEquals(122.1075, markers.get(0).getPosition().longitude, 0.001);
        assertEquals("东城店", markers.get(1).getTitle());
        // The red icon marks 东城店 and the blue icon marks the other store; this difference is what
        // shows which store is current.
        assertEquals(R.drawable.red, markers.get(1).getIcon().getResourceId());
        assertEquals("西城店", markers.get(2).getTitle());
        assertEquals(R.drawable.blue, markers.get(2).getIcon().getResourceId());
        // The info window is a TextView compared as one exact string, so the two spaces between
        // speed and each temperature matter.
        assertEquals("42km/h  3.5℃  4.1℃",
                ((TextView) baiduMap.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());

        // The back key goes to the home screen itself, and the test only checks that home then
        // starts finishing.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void pastDeliveriesSearchPageAndOpenTheDetailsWithPhotosAndEvaluations() throws Exception {
        // The eight deep copies differ from task 50003 only in TaskID, from "51000" to "51007".
        // They all keep its name, so a search for that name later returns 1 + 8 = 9 rows.
        JsonObject past = server.find("tasks", "TaskID", "50003");
        for (int i = 0; i < 8; i++) {
            JsonObject copy = past.deepCopy();
            copy.addProperty("TaskID", "5100" + i);
            server.table("tasks").add(copy);
        }
        // The copies are made before the photo reference is added. Only the original task 50003
        // gets bf_picA under its first CurrentStore's PicList_BeforeOpen.
        String photo = server.keep(new AbstractMap.SimpleEntry<>("bf.png", new byte[]{1, 2, 3}));
        JsonObject before = new JsonObject();
        before.addProperty("bf_picA", photo);
        past.getAsJsonArray("CurrentStore").get(0).getAsJsonObject().add("PicList_BeforeOpen", before);

        ILSShop_OldGoodsNewActivity history = open(ILSShop_OldGoodsNewActivity.class);
        PullToRefreshListView list = history.findViewById(R.id.listView);
        // The first load shows 10 rows, and pulling up loads the rest, bringing the count to 13.
        await(() -> rows(list) == 10);
        pullUp(list);
        await(() -> rows(list) == 13);

        String pastName = "PS" + LocalDate.now().minusDays(20) + "-01";
        // The name is typed in lower case, so the search has to match "ps…" against "PS…" for the
        // 9 rows to come back.
        type(history, R.id.searchedit, pastName.toLowerCase());
        history.findViewById(R.id.searchButton).performClick();
        await(() -> rows(list) == 9);
        row(list, 0).performClick();
        Activity info = opened(history, ILSShop_GoodsInfo.class);
        assertEquals(pastName, text(info, R.id.title));
        View store = ((LinearLayout) info.findViewById(R.id.stores)).getChildAt(0);
        assertEquals("东城店", text(store, R.id.storename));
        assertEquals("已收货", text(store, R.id.status));
        assertEquals("铅封号:F0231", text(store, R.id.backsealno));
        assertEquals("收货完成时间:" + LocalDate.now().minusDays(20) + " 09:55", text(store, R.id.endtime));
        RecyclerView tags = store.findViewById(R.id.recycler_view), ratings = store.findViewById(R.id.recycler_view_item);
        assertEquals(1, tags.getAdapter().getItemCount());
        assertEquals(2, ratings.getAdapter().getItemCount());
        // The before-open photo fills the first image slot and is loaded asynchronously, hence the
        // wait. The second image row is expected to stay empty.
        ImageView image = (ImageView) ((LinearLayout) store.findViewById(R.id.linearlayout_images)).getChildAt(0);
        await(() -> image.getDrawable() != null);
        assertEquals(0, ((LinearLayout) store.findViewById(R.id.linearlayout_images_next)).getChildCount());
    }

    @Test
    public void anUnknownVehicleIsSaid() throws Exception {
        // This Goods has a real task id but a vehicle number the server has no position for. The
        // map must show a toast and draw no markers.
        Goods goods = new Goods();
        goods.setTaskID("50001");
        goods.setVehicle_Number("鲁K00000");
        ILSShop_BaiDuLocNewActivity map = open(ILSShop_BaiDuLocNewActivity.class, new Intent().putExtra("goodinfo", goods));
        awaitToast("未找到车辆位置");
        assertEquals(0, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().size());
    }
}
