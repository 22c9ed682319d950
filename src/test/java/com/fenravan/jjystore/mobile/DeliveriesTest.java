package com.fenravan.jjystore.mobile;

import static com.fenravan.jjystore.mobile.A13TestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.fenravan.jjystore.mobile.beans.Goods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void deliveryShowsItsVehicleAndStoresOnTheMapWithTheCurrentStoreMarked() throws Exception {
        Goods goods = new Goods();
        goods.setTaskID("50001");
        goods.setVehicle_Number("鲁K12345");
        ILSShop_BaiDuLocNewActivity map = Robolectric.buildActivity(ILSShop_BaiDuLocNewActivity.class,
                new Intent().putExtra("goodinfo", goods)).setup().get();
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
    }
}
