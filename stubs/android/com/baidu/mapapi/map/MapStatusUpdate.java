/*
 * Stand-in for a change of the Baidu map's camera (see com.baidu.mapapi.SDKInitializer).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
