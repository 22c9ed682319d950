/*
 * Stand-in for the description of an overlay to add to the Baidu map (see
 * com.baidu.mapapi.SDKInitializer).
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
