package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** The stand-in and the purchaser 2001 logged in as the login screen leaves one (issue 12's tests). */
class A12aTestSupport {

    /** Starts the stand-in, takes a token for 2001 from /account/Token and writes what the login writes. */
    static StoreServer login() throws Exception {
        StoreServer server = StoreServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(app, "sip", server.address());
        HttpURLConnection token = (HttpURLConnection) new URL("http://" + server.address() + "/account/Token").openConnection();
        token.setDoOutput(true);
        try (OutputStream out = token.getOutputStream()) {
            out.write("code=2001&pwd=123456".getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(token.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        PrefsUtil.putString(app, "token", JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString());
        PrefsUtil.putString(app, "name", "东城店");
        PrefsUtil.putString(app, "sid", "s01");
        PrefsUtil.putString(app, "scodenum", "D001");
        PrefsUtil.putString(app, "unameid", "u2001");
        PrefsUtil.putString(app, "uname", "赵采购");
        PrefsUtil.putString(app, "unamecode", "2001");
        PrefsUtil.putString(app, "rlist", "[10504]");
        PrefsUtil.putBoolean(app, "purchaser", true);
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

    /** Waits for a dialog (not a request's progress dialog) other than the one shown before. */
    static Dialog nextDialog(Dialog before) throws InterruptedException {
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The view of row pos of a list, scrolled to and laid out. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks the first vehicle the buyer's list offers (沪A12345) and waits for its loads. */
    static RecyclerView pickVehicle(Activity list) throws InterruptedException {
        list.findViewById(R.id.select_car_layout).performClick();
        ((AlertDialog) nextDialog(null)).getListView().performItemClick(null, 0, 0);
        RecyclerView loads = list.findViewById(R.id.recycler_view);
        await(() -> loads.getChildCount() > 0);
        return loads;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the view of the given id in a dialog's content. */
    static void tap(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
