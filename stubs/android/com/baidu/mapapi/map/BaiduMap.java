/*
 * Stand-in for the Baidu map (see com.baidu.mapapi.SDKInitializer): keeps the overlays and the
 * info window set on it, which getMarkers and getInfoWindow read back. Nothing draws the camera
 * or taps a marker here, so the map status and the marker listener are not kept.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Marker> markers = new ArrayList<>();
    private InfoWindow infoWindow;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        markers.add((Marker) overlay);
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    void clear() {
        markers.clear();
        infoWindow = null;
    }
}
