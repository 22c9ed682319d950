package com.fenravan.jjystore.mobile.util;

import android.util.Log;

/**
 * 日志工具: every name writes one debug line under the app's tag.
 */
public class LogUtil {
    private static final String TAG = "JJYStore";

    public static void log(String message) {
        // valueOf passes "null" for a null message, which Log.d would refuse.
        Log.d(TAG, String.valueOf(message));
    }

    public static void print(String message) {
        log(message);
    }

    public static void d(String message) {
        log(message);
    }

    public static void debug(String message) {
        log(message);
    }
}
