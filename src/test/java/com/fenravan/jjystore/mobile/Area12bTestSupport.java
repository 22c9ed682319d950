package com.fenravan.jjystore.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** The purchaser (user 2001) logged in against a fresh server stand-in, as the login leaves it. */
class Area12bTestSupport {

    static StoreServer loginPurchaser() throws Exception {
        StoreServer server = StoreServer.start(0);
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + server.address() + "/account/Token").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("code=2001&pwd=123456".getBytes(StandardCharsets.UTF_8));
        }
        String token = JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("access_token").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(app, "sip", server.address());
        PrefsUtil.putString(app, "token", token);
        PrefsUtil.putString(app, "sid", "s01");
        PrefsUtil.putString(app, "unameid", "u2001");
        PrefsUtil.putString(app, "uname", "赵采购");
        PrefsUtil.putString(app, "unamecode", "2001");
        PrefsUtil.putString(app, "rlist", "[10504]");
        PrefsUtil.putBoolean(app, "purchaser", true);
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on it), at most 5 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not reached in time");
        }
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
