package com.fenravan.jjystore.mobile;

import static com.fenravan.jjystore.mobile.A13TestSupport.await;
import static com.fenravan.jjystore.mobile.A13TestSupport.pullUp;
import static com.fenravan.jjystore.mobile.A13TestSupport.row;
import static com.fenravan.jjystore.mobile.A13TestSupport.rowWith;
import static com.fenravan.jjystore.mobile.A13TestSupport.rows;
import static com.fenravan.jjystore.mobile.A13TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.AbstractMap;
import java.util.List;

import storeserver.StoreServer;

/** Issue 13, jobs 1 and 2: current and past deliveries, the vehicle map, a delivery's details. */
@RunWith(RobolectricTestRunner.class)
public class DeliveriesTest {
    private StoreServer server;

    @Before
    public void login() throws Exception {
        server = A13TestSupport.login();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void currentDeliveryShowsItsVehicleAndStoresOnTheMapWithTheCurrentStoreMarked() throws Exception {
        ILSShop_HomeActivity home = Robolectric.buildActivity(ILSShop_HomeActivity.class).setup().get();
        View list = home.findViewById(R.id.listView);
        String today = LocalDate.now().toString();
        await(() -> rows(list) >= 2);
        for (int i = 0; i < rows(list); i++) {
            assertTrue(text(row(list, i), R.id.task_name).startsWith("PS" + today.substring(0, 8)));
        }
        rowWith(list, R.id.task_name, "PS" + today + "-01").performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ILSShop_BaiDuLocNewActivity.class.getName(), intent.getComponent().getClassName());

        ILSShop_BaiDuLocNewActivity map = Robolectric.buildActivity(ILSShop_BaiDuLocNewActivity.class, intent).setup().get();
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        await(() -> baiduMap.getMarkers().size() == 3);
        List<Marker> markers = baiduMap.getMarkers();
        assertEquals(R.drawable.carm, markers.get(0).getIcon().getResourceId());
        assertEquals(37.5261, markers.get(0).getPosition().latitude, 0.001);
        assertEquals(122.1075, markers.get(0).getPosition().longitude, 0.001);
        assertEquals("东城店", markers.get(1).getTitle());
        assertEquals(R.drawable.red, markers.get(1).getIcon().getResourceId());
        assertEquals("西城店", markers.get(2).getTitle());
        assertEquals(R.drawable.blue, markers.get(2).getIcon().getResourceId());
        assertEquals("42km/h  3.5℃  4.1℃",
                ((TextView) baiduMap.getInfoWindow().getBitmapDescriptor().getView()).getText().toString());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void pastDeliveriesSearchPageAndOpenTheDetailsWithPhotosAndEvaluations() throws Exception {
        JsonObject past = server.find("tasks", "TaskID", "50003");
        for (int i = 0; i < 8; i++) {
            JsonObject copy = past.deepCopy();
            copy.addProperty("TaskID", "5100" + i);
            server.table("tasks").add(copy);
        }
        String photo = server.keep(new AbstractMap.SimpleEntry<>("bf.png", new byte[]{1, 2, 3}));
        JsonObject before = new JsonObject();
        before.addProperty("bf_picA", photo);
        past.getAsJsonArray("CurrentStore").get(0).getAsJsonObject().add("PicList_BeforeOpen", before);

        ILSShop_OldGoodsNewActivity history = Robolectric.buildActivity(ILSShop_OldGoodsNewActivity.class).setup().get();
        PullToRefreshListView list = history.findViewById(R.id.listView);
        await(() -> rows(list) == 10);
        pullUp(list);
        await(() -> rows(list) == 13);

        String pastName = "PS" + LocalDate.now().minusDays(20) + "-01";
        ((EditText) history.findViewById(R.id.searchedit)).setText(pastName.toLowerCase());
        history.findViewById(R.id.searchButton).performClick();
        await(() -> rows(list) == 9);
        row(list, 0).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(ILSShop_GoodsInfo.class.getName(), intent.getComponent().getClassName());

        Activity info = Robolectric.buildActivity(ILSShop_GoodsInfo.class, intent).setup().get();
        assertEquals(pastName, text(info.getWindow().getDecorView(), R.id.title));
        View store = ((LinearLayout) info.findViewById(R.id.stores)).getChildAt(0);
        assertEquals("东城店", text(store, R.id.storename));
        assertEquals("已收货", text(store, R.id.status));
        assertEquals("铅封号:F0231", text(store, R.id.backsealno));
        assertEquals("收货完成时间:" + LocalDate.now().minusDays(20) + " 09:55", text(store, R.id.endtime));
        RecyclerView tags = store.findViewById(R.id.recycler_view), ratings = store.findViewById(R.id.recycler_view_item);
        assertEquals(1, tags.getAdapter().getItemCount());
        assertEquals(2, ratings.getAdapter().getItemCount());
        ImageView image = (ImageView) ((LinearLayout) store.findViewById(R.id.linearlayout_images)).getChildAt(0);
        await(() -> image.getDrawable() != null);
        assertEquals(0, ((LinearLayout) store.findViewById(R.id.linearlayout_images_next)).getChildCount());
    }

    @Test
    public void expiredSessionOpensTheLoginAndAnUnknownVehicleIsSaid() throws Exception {
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "token", "expired");
        ILSShop_HomeActivity home = Robolectric.buildActivity(ILSShop_HomeActivity.class).setup().get();
        await(home::isFinishing);
        assertEquals(ILSShop_LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefsUtil.getString(home, "token"));

        Goods goods = new Goods();
        goods.setTaskID("50001");
        goods.setVehicle_Number("鲁K00000");
        ILSShop_BaiDuLocNewActivity map = Robolectric.buildActivity(ILSShop_BaiDuLocNewActivity.class,
                new Intent().putExtra("goodinfo", goods)).setup().get();
        await(() -> "未找到车辆位置".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMarkers().size());
    }
}
