package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The number of rows of a pull-to-refresh list, without its header and footer. */
    static int rows(View list) {
        ListView view = ((PullToRefreshListView) list).getRefreshableView();
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** Row i of a pull-to-refresh list, as its adapter makes it. */
    static View row(View list, int i) {
        ListView view = ((PullToRefreshListView) list).getRefreshableView();
        return view.getAdapter().getView(view.getHeaderViewsCount() + i, null, view);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first row of a pull-to-refresh list whose view id shows the text. */
    static View rowWith(View list, int id, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (text.equals(text(row(list, i), id))) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A pull-up released on a pull-to-refresh list: its refresh listener runs in PULL_FROM_END. */
    @SuppressWarnings("unchecked")
    static void pullUp(View list) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) list;
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(view)).onRefresh(view);
    }
}
