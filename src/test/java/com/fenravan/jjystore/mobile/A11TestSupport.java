package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** Area 11's test helpers: the preferences the login writes, and waiting on the main looper. */
class A11TestSupport {

    /** Store user 1001 (purchase right 10505): a token the stand-in issued, and what the login keeps. */
    static void login(Context context, StoreServer server) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + server.address() + "/account/Token").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("code=1001&pwd=123456".getBytes(StandardCharsets.UTF_8));
        }
        String token = JsonParser.parseReader(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("access_token").getAsString();
        PrefsUtil.putString(context, "sip", server.address());
        PrefsUtil.putString(context, "token", token);
        PrefsUtil.putString(context, "name", "东城店");
        PrefsUtil.putString(context, "sid", "s01");
        PrefsUtil.putString(context, "scodenum", "D001");
        PrefsUtil.putString(context, "unameid", "u1001");
        PrefsUtil.putString(context, "uname", "王店长");
        PrefsUtil.putString(context, "unamecode", "1001");
        PrefsUtil.putString(context, "rlist", "[10501, 10502, 10503, 10505, 10507]");
        PrefsUtil.putBoolean(context, "purchase", true);
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, taken from the first test's
     * external storage folder; every Robolectric test has its own, so the cache is emptied around
     * a test that takes photos.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper, its clock going on with the real one (Picasso's dispatcher waits on it), until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
