package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** The stand-in and a store user logged in as the login screen leaves one (issue 13's tests). */
class A13TestSupport {

    /** Starts the stand-in and writes the preferences the login writes for user 1001 of store s01. */
    static StoreServer login() throws Exception {
        StoreServer server = StoreServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(app, "sip", server.address());
        PrefsUtil.putString(app, "geoconv", "http://" + server.address() + "/geoconv/v1/");
        HttpURLConnection token = (HttpURLConnection) new URL("http://" + server.address() + "/account/Token").openConnection();
        token.setDoOutput(true);
        try (OutputStream out = token.getOutputStream()) {
            out.write("code=1001&pwd=123456".getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(token.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        PrefsUtil.putString(app, "token", JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString());
        PrefsUtil.putString(app, "sid", "s01");
        PrefsUtil.putString(app, "unameid", "u1001");
        return server;
    }

    /** Runs the main looper, where requests answer, until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
