/*
 * Stand-in for a change of the Baidu map's camera (see com.baidu.mapapi.SDKInitializer). Nothing
 * draws the camera here (BaiduMap.setMapStatus keeps nothing), so it carries no status.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
