/*
 * Stand-in for the Baidu map's camera (see com.baidu.mapapi.SDKInitializer): built from a centre
 * and a zoom level, which nothing here reads, since nothing draws the camera.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {

    public static class Builder {
        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
