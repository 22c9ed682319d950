/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), a map renderer that no registry serves: a
 * plain replacement with only the members ILSShop_BaiDuLocNewActivity calls. Its MapView is a
 * plain View whose BaiduMap keeps the markers, the centre and the info window the screen sets, so
 * the screen's own code runs and what it placed can be read back. Nothing is drawn from map tiles.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** Nothing to set up: the stand-in loads no map data and needs no key. */
    public static void initialize(Context applicationContext) {
    }
}
