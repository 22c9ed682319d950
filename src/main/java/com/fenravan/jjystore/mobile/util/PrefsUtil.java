package com.fenravan.jjystore.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 偏好设置工具: every pair reads and writes the app's one default preferences store, so a value
 * put under a key with putString is read back with get, and the other way round. A missing key
 * reads as "" or false.
 */
public class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        // The application context keeps no screen alive, and every context reaches the same store.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes to disk before it returns, on the calling thread.
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String get(Context context, String key) {
        return getString(context, key);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }
}
