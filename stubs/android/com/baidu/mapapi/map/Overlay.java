/*
 * Stand-in for what the Baidu map holds (see com.baidu.mapapi.SDKInitializer); the screen places
 * markers only.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
