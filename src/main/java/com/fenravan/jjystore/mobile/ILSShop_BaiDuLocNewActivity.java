/*
 * Shows a vehicle and its stores on a Baidu map for the goods record passed in the "goodinfo"
 * extra. onCreate sends a vehicle-info request, which returns the vehicle position, speed,
 * temperatures and store list. The handler builds a semicolon-separated coordinate string from
 * that reply, and convertCoordinates sends it to a conversion service. The converted points then
 * go to drawVehicleAndStores, which draws them as markers. Network callbacks only forward request
 * codes 3 and 6 to handler messages 4/5 and 7/8. Message 7 reads gpsInfo and storeGpsList, which
 * message 4 sets, so vehicle info must be handled before conversion results.
 */
package com.fenravan.jjystore.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenravan.jjystore.mobile.app.JJYStoreApp;
import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.fenravan.jjystore.mobile.beans.BaiduGps;
import com.fenravan.jjystore.mobile.beans.BaiduGpsBase;
import com.fenravan.jjystore.mobile.beans.BaiduGpsInfo;
import com.fenravan.jjystore.mobile.beans.Goods;
import com.fenravan.jjystore.mobile.beans.StoreGps;
import com.fenravan.jjystore.mobile.http.RequestListener;
import com.fenravan.jjystore.mobile.http.RequestManager;
import com.fenravan.jjystore.mobile.util.CommonUtil;
import com.fenravan.jjystore.mobile.util.LogUtil;
import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class ILSShop_BaiDuLocNewActivity extends BaseActivity implements View.OnClickListener, RequestListener<String> {
    MapView mapView = null;
    /**
     * Zoom applied each time drawVehicleAndStores centres the camera on the vehicle.
     */
    public float zoomLevel = 13;//缩放级别
    private TextView backButton;
    private TextView titleView;
    private Goods goods = new Goods();
    private String sid;
    BaiduMap baiduMap;
    BitmapDescriptor carIcon;
    BitmapDescriptor storeIcon;
    BitmapDescriptor currentStoreIcon;
    /**
     * Vehicle marker; the click listener compares against it to tell the vehicle from store
     * markers.
     */
    private Marker currentMarker;
    /**
     * Set by message 4 and read by message 7, so the drawing step reuses the speed and temperature
     * from the vehicle-info reply.
     */
    private BaiduGpsInfo gpsInfo = new BaiduGpsInfo();
    /**
     * Store points in request order; converted point i (from 1) belongs to entry i-1 here.
     */
    List<StoreGps> storeGpsList = new ArrayList<>();
    /**
     * Converted points: index 0 is the vehicle, the rest follow storeGpsList order.
     */
    List<BaiduGps.BGps> gpsList = new ArrayList<>();


    /**
     * Created on the UI thread, so its messages run there after onCreate returns, once baiduMap
     * has been assigned.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 4:
                    String jsonresult = (String) msg.obj;
                    LogUtil.print("-json1--" + jsonresult);
                    BaiduGpsBase result = JJYStoreApp.gson.fromJson(jsonresult, BaiduGpsBase.class);
                    // Any code other than 1 shows the server message and draws nothing.
                    if (result.getResult().getCode() == 1) {
                        // Only the first data element is used. An empty data list is skipped by
                        // this check.
                        if (!result.getResult().getData().isEmpty() && result.getResult().getData().get(0) != null) {
                            // Saved to the field so message 7 can read speed and temperatures
                            // later.
                            gpsInfo = result.getResult();
                            StringBuilder coords = new StringBuilder();
                            storeGpsList = result.getResult().getData().get(0).getStoreGPSData();
                            // The warning appears only when both longitude and latitude are empty;
                            // if just one is empty, the point is still sent.
                            if (CommonUtil.isEmpty(gpsInfo.getData().get(0).getLon()) && CommonUtil.isEmpty(gpsInfo.getData().get(0).getLat())) {
                                CommonUtil.showWarning(ILSShop_BaiDuLocNewActivity.this, "未获取到车辆位置");
                            } else {
                                if (storeGpsList != null && !storeGpsList.isEmpty()) {
                                    // The vehicle comes first as "lon,lat". A trailing ";" is
                                    // added only when stores follow, e.g. "116.1,39.9;" before two
                                    // stores.
                                    coords.append(gpsInfo.getData().get(0).getLon() + "," + gpsInfo.getData().get(0).getLat() + ";");
                                } else {
                                    coords.append(gpsInfo.getData().get(0).getLon() + "," + gpsInfo.getData().get(0).getLat());
                                }
                                /**
                                 * 拼接门店经纬度坐标
                                 */
                                if (storeGpsList != null) {
                                    // Stores are joined with ";" and no separator after the last
                                    // one. Two stores give "116.1,39.9;116.2,39.8;116.3,39.7".
                                    for (int z = 0; z < storeGpsList.size(); z++) {
                                        if (z == storeGpsList.size() - 1) {
                                            coords.append(storeGpsList.get(z).getGPS_LON() + "," + storeGpsList.get(z).getGPS_LAT());
                                        } else {
                                            coords.append(storeGpsList.get(z).getGPS_LON() + "," + storeGpsList.get(z).getGPS_LAT() + ";");
                                        }
                                    }
                                }

                                // The converted result comes back through onSucceed with code 6,
                                // then handler message 7.
                                convertCoordinates(coords.toString());
                            }
                        }
                    } else {
                        CommonUtil.showMessage(ILSShop_BaiDuLocNewActivity.this, result.getResult().getMessage());
                    }

                    break;

                case 5:
                    jsonresult = (String) msg.obj;
                    LogUtil.print("---" + jsonresult);
                    CommonUtil.showMessage(ILSShop_BaiDuLocNewActivity.this, jsonresult);
                    break;
                case 7:
                    jsonresult = (String) msg.obj;
                    LogUtil.print("--json-" + jsonresult);
                    BaiduGps bresult = JJYStoreApp.gson.fromJson(jsonresult, BaiduGps.class);
                    // Only status 0 is handled; any other status is ignored without a message.
                    if (bresult.getStatus() == 0) {
                        gpsList = bresult.getResult();
                        if (gpsList != null && gpsList.size() > 0) {
                            // Uses the first data element saved by message 4 for the vehicle popup
                            // text.
                            drawVehicleAndStores(gpsList, gpsInfo.getData().get(0));

                        } else {
                            CommonUtil.showMessage(ILSShop_BaiDuLocNewActivity.this, "坐标异常");
                        }
                    }
                    break;
                case 8:
                    jsonresult = (String) msg.obj;
                    LogUtil.print("---" + jsonresult);
                    CommonUtil.showMessage(ILSShop_BaiDuLocNewActivity.this, jsonresult);
                    break;
            }
        }
    };

    /**
     * Posts the coordinate string as request code 6. The base URL comes from the "geoconv"
     * preference when set, or from the geoconv_url resource otherwise. The coordinates are placed
     * in the query string as given.
     */
    public void convertCoordinates(String coords) {
        LogUtil.print("------" + coords);
        String geoconv = PrefsUtil.getString(this, "geoconv");
        String url = (CommonUtil.isEmpty(geoconv) ? getString(R.string.geoconv_url) : geoconv) + "?coords=" + coords + "&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_MCODE";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        RequestManager.getInstance().addWithActivity(this, 6, request, this, true, false);
    }

    /**
     * Asks the server for the vehicle's position and stores under request code 3; the reply
     * reaches the handler as message 4, or as message 5 on failure.
     */
    public void requestVehicleInfo(String vehicleNumber, String jobid, String storeId) {
        String url = CommonUtil.getBaseUrl(this) + "/Store/GetVehicleInfo_new";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("vehicleNumber", vehicleNumber);
        request.add("job_id", jobid);
        request.add("store_id", storeId);
        RequestManager.getInstance().addWithActivity(this, 3, request, this, true, false);
    }

    /**
     * Index 0 of gpsList becomes the car marker, with an info window showing speed and two
     * temperatures. Each later index i becomes a store marker titled from storeGpsList entry i-1.
     * The current store is red; the others are blue. A marker click listener shows the vehicle
     * popup for the car and the title for stores.
     */
    protected void drawVehicleAndStores(List<BaiduGps.BGps> gpsList, final BaiduGpsInfo.BGpsInfo result) {
        for (int i = 0; i < gpsList.size(); i++) {
            if (i == 0) {
                //画交车位置
                LatLng cPt = new LatLng((gpsList.get(0).getY()), (gpsList.get(0).getX()));
                //小车图标
                carIcon = BitmapDescriptorFactory.fromResource(R.drawable.carm);
                OverlayOptions ooA = new MarkerOptions().position(cPt).icon(carIcon);
                // Kept so the click listener can recognise the vehicle marker by identity.
                currentMarker = (Marker) baiduMap.addOverlay(ooA);

                View newView = LayoutInflater.from(ILSShop_BaiDuLocNewActivity.this).inflate(R.layout.baiduloc_popwindow, null, false);
                TextView popTitle = newView.findViewById(R.id.poptitle);
                popTitle.setText(result.getSpeed() + "km/h" + "  " + result.getT1() + "℃" + "  " + result.getT2() + "℃");

                final LatLng cg = currentMarker.getPosition();
                // The -47 is the window's vertical offset from the marker position.
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(newView), cg, -47, new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        baiduMap.hideInfoWindow();
                    }
                });
                //显示InfoWindow
                baiduMap.showInfoWindow(mInfoWindow);
                // With no stores, the loop never reaches the store branch, so the camera is
                // centred here instead.
                if (storeGpsList == null || storeGpsList.isEmpty()) {
                    LatLng llBD = new LatLng((gpsList.get(0).getY()), (gpsList.get(0).getX()));
                    MapStatusUpdate ub = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(llBD).zoom(zoomLevel).build());
                    baiduMap.setMapStatus(ub);
                }

            } else {
                //装卸点位置
                int cc = 0;
                // Finds the last store flagged CURRENT_STORE "1". If none is flagged, cc stays 0.
                for (int m = 0; m < storeGpsList.size(); m++) {
                    StoreGps info = storeGpsList.get(m);
                    if ("1".equals(storeGpsList.get(m).getCURRENT_STORE())) {
                        cc = m;
                    }
                }
                // The pre-increment shifts the store index to a gpsList index. With stores A, B, C
                // and B current: cc = 1, ++cc = 2, so gpsList[2] (B) is red. If no store is
                // flagged, gpsList[1] is red.
                if (i == ++cc) {
                    LatLng sPt = new LatLng((gpsList.get(i).getY()), (gpsList.get(i).getX()));
                    currentStoreIcon = BitmapDescriptorFactory.fromResource(R.drawable.red);
                    OverlayOptions ooA = new MarkerOptions().position(sPt).icon(currentStoreIcon);
                    Marker mMarker = (Marker) baiduMap.addOverlay(ooA);
                    mMarker.setTitle(storeGpsList.get(i - 1).getLOCATION_NAME());
                } else {
                    LatLng sPt = new LatLng((gpsList.get(i).getY()), (gpsList.get(i).getX()));
                    storeIcon = BitmapDescriptorFactory.fromResource(R.drawable.blue);
                    OverlayOptions ooA = new MarkerOptions().position(sPt).icon(storeIcon);
                    Marker mMarker = (Marker) baiduMap.addOverlay(ooA);
                    mMarker.setTitle(storeGpsList.get(i - 1).getLOCATION_NAME());
                }
                // The camera is re-centred on the vehicle after each store marker, so it always
                // ends on the car.
                LatLng llBD = new LatLng((gpsList.get(0).getY()), (gpsList.get(0).getX()));
                MapStatusUpdate ub = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(llBD).zoom(zoomLevel).build());
                baiduMap.setMapStatus(ub);
            }

        }
        // Replaces any earlier marker listener. The vehicle popup uses the speed and temperature
        // values passed to this call.
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker == currentMarker) {
                    View newView = LayoutInflater.from(ILSShop_BaiDuLocNewActivity.this).inflate(R.layout.baiduloc_popwindow, null, false);
                    TextView popTitle = newView.findViewById(R.id.poptitle);
                    popTitle.setText(result.getSpeed() + "km/h" + "  " + result.getT1() + "℃" + "  " + result.getT2() + "℃");
                    final LatLng cg = marker.getPosition();
                    InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(newView), cg, -47, new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            baiduMap.hideInfoWindow();
                        }
                    });
                    //显示InfoWindow
                    baiduMap.showInfoWindow(mInfoWindow);
                } else {
                    View newView = LayoutInflater.from(ILSShop_BaiDuLocNewActivity.this).inflate(R.layout.baiduloc_popwindow, null, false);
                    TextView popTitle = newView.findViewById(R.id.poptitle);
                    popTitle.setText(marker.getTitle());
                    final LatLng cg = marker.getPosition();
                    InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(newView), cg, -47, new InfoWindow.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick() {
                            baiduMap.hideInfoWindow();
                        }
                    });
                    //显示InfoWindow
                    baiduMap.showInfoWindow(mInfoWindow);

                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK must be initialised before a layout containing MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.baiduloc_view);
        String token = PrefsUtil.getString(this, "token");
        sid = PrefsUtil.getString(this, "sid");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Assumes the launching intent carried a serialized Goods under "goodinfo".
        goods = (Goods) bundle.getSerializable("goodinfo");
        // Sent before the map is fetched; results go through the handler, so they are processed
        // after onCreate finishes.
        requestVehicleInfo(goods.getVehicle_Number(), goods.getTaskID(), sid);
        mapView = findViewById(R.id.bmapView);
        backButton = findViewById(R.id.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        titleView.setText(goods.getVehicle_Number());

        //隐藏比例尺控件
        mapView.showScaleControl(false);
        // Every marker and camera change in this class goes through this map object.
        baiduMap = mapView.getMap();

    }

    @Override
    protected void onDestroy() {
        // The MapView is torn down before the activity's own destroy.
        mapView.onDestroy();

        super.onDestroy();
        LogUtil.print("---map onDestroy---");
    }


    @Override
    public void onFailed(int what, Response<String> response) {
        // The exception message goes to the handler, which shows it as a message.
        if (what == 3) {
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        } else if (what == 6) {
            Message msg = handler.obtainMessage();
            msg.what = 8;
            msg.obj = response.getException().getMessage();
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the map view so it follows the activity lifecycle.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    public void onSucceed(int what, Response<String> response) {
        // Code 3 (vehicle info) maps to message 4 and code 6 (conversion) to message 7; other
        // codes are ignored.
        if (what == 3) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = response.get();
            handler.sendMessage(msg);
        } else if (what == 6) {
            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.obj = response.get();
            handler.sendMessage(msg);
        }
    }

}
