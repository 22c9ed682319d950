/*
 * Stand-in for the Baidu map's camera-change factory (see com.baidu.mapapi.SDKInitializer).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate();
    }
}
