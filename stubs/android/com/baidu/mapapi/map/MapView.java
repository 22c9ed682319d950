/*
 * Stand-in for the Baidu map view (see com.baidu.mapapi.SDKInitializer): a plain View holding the
 * BaiduMap the screen draws on.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean scaleControlShown = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /** Nothing to resume or pause: no tiles are loaded. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** The map drops what was placed on it. */
    public void onDestroy() {
        map.clear();
    }
}
