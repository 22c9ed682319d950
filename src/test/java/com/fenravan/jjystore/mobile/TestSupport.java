package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/**
 * What every test shares (its subclasses inherit the runner): the server stand-in, a user logged
 * in as the login screen leaves one, waiting on the main looper, and looking things up on screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    final Application app = RuntimeEnvironment.getApplication();
    StoreServer server;

    /**
     * FileProvider keeps each authority's roots in a static cache, taken from the first test's
     * external storage folder; every Robolectric test has its own, so the cache is emptied around
     * every test.
     */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reflection on the private "sCache" field; this only works while the support library
        // keeps that field name.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Waits for the requests still running (on the request queue's "NoHttp" threads), so none answers into the next test. */
    @After
    public void stopServer() throws InterruptedException {
        // Only RUNNABLE "NoHttp" threads count; idle pool threads stay alive waiting and would
        // never let this finish.
        await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("NoHttp") && t.getState() == Thread.State.RUNNABLE));
        // Null when the test never started the server.
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the stand-in, points the server settings ("sip", "geoconv") at it, and grants what the first start asks. */
    void startServer() throws Exception {
        // Port 0 takes a free port; address() gives the one chosen.
        server = StoreServer.start(0);
        PrefsUtil.putString(app, "sip", server.address());
        // "geoconv" is a full URL with scheme and path, while "sip" is the bare address.
        PrefsUtil.putString(app, "geoconv", "http://" + server.address() + "/geoconv/v1/");
        // Granted so the first start does not ask; tests about asking deny again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Logs the user in as the login screen does, without it: a token from /account/Token, then
     * the user's fields and right flags (from the stand-in's record, as /account/GetUser gives them).
     */
    void login(String code) throws Exception {
        // Lets tests log in without starting the server in @Before.
        if (server == null) {
            startServer();
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + server.address() + "/account/Token").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // Always 123456, so this only works for users whose password the test has not changed.
            out.write(("code=" + code + "&pwd=123456").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        PrefsUtil.putString(app, "token", JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString());
        JsonObject user = server.find("users", "User_Code", code);
        String[][] fields = {{"name", "BELONGS_STORES_NAME"}, {"sid", "BELONGS_SOTRES_ID"}, {"scodenum", "BELONGS_STORES_BH"},
                {"unameid", "ID"}, {"uname", "User_Name"}, {"unamecode", "User_Code"}};
        for (String[] f : fields) {
            PrefsUtil.putString(app, f[0], StoreServer.str(user, f[1]));
        }
        List<String> rights = new ArrayList<>();
        for (JsonElement right : user.getAsJsonArray("rights")) {
            rights.add(right.getAsString());
        }
        // List.toString() gives "[10501, 10507]", the form the login screen stores.
        String rlist = rights.toString();
        PrefsUtil.putString(app, "rlist", rlist);
        String[][] flags = {{"task", "10501"}, {"oldtask", "10502"}, {"yuyue", "10503"}, {"purchaser", "10504"},
                {"purchase", "10505"}, {"nocheck", "10506"}, {"check", "10507"}};
        for (String[] f : flags) {
            // A flag is true when its code appears anywhere in that text, e.g. "[10501, 10507]"
            // sets task and check.
            PrefsUtil.putBoolean(app, f[0], rlist.contains(f[1]));
        }
    }

    static String pref(String key) {
        return PrefsUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    /** Runs the main looper, its clock going on with the real one (Picasso's dispatcher waits on it), until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms: about 10 s of real time, with the looper clock moved
        // forward by the same amount.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // The sleep lets request threads progress; idleFor then runs what they posted and
            // keeps the looper clock in step.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Checked again so a condition that became true in the last round passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the activity starts (waiting for it). */
    static Intent next(Activity activity) throws InterruptedException {
        // peek leaves the intent in place; get then consumes it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen the caller started next, which must be of that class. */
    static <T extends Activity> T opened(Activity caller, Class<T> screen) throws InterruptedException {
        Intent next = next(caller);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    /** Waits for the callee to finish and hands its result to the caller. */
    static void answer(Activity caller, Activity callee) throws InterruptedException {
        await(callee::isFinishing);
        // The callee's own intent stands for the request it answers.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Runs what onActivityResult posted.
        idle();
    }

    static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    static void type(Dialog dialog, int id, String text) {
        type(dialog.getWindow().getDecorView(), id, text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Taps the view of the given id in a dialog's content. */
    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Waits for a dialog (not a request's progress dialog) other than the one shown before. */
    static Dialog nextDialog(Dialog before) throws InterruptedException {
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Requests show a ProgressDialog while loading; it is skipped so it is not taken for
            // the next dialog.
            return latest != null && latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The list of the list dialog showing (or about to show) once it holds that many entries. */
    static ListView listDialog(int items) throws InterruptedException {
        ListView[] list = new ListView[1];
        await(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Both the platform and support AlertDialog are read; any other dialog, or none
            // showing, gives null and the wait goes on.
            list[0] = latest == null || !latest.isShowing() ? null : latest instanceof AlertDialog ? ((AlertDialog) latest).getListView()
                    : latest instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) latest).getListView() : null;
            // Waiting for the count means the adapter has been filled, not just shown.
            return list[0] != null && list[0].getCount() == items;
        });
        return list[0];
    }

    /** Picks entry which of the list dialog of that many entries. */
    static void pick(int which, int items) throws InterruptedException {
        listDialog(items).performItemClick(null, which, which);
        idle();
    }

    /** Taps a photo view and answers the camera with a picture written where the screen asked for it. */
    static void takePhoto(Activity screen, View photoView) throws Exception {
        photoView.performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file's path under external storage follows the "/external_storage_root" prefix of
        // the URI path; writing there puts the picture where the screen reads it.
        File picture = new File(Environment.getExternalStorageDirectory(), uri.getPath().replace("/external_storage_root", ""));
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            // A small 64 by 48 JPEG, enough to be a readable picture.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null data: with EXTRA_OUTPUT set, the picture is the file written above.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** Picks the first vehicle the buyer's list offers (沪A12345) and waits for its loads. */
    static RecyclerView pickVehicle(Activity list) throws InterruptedException {
        list.findViewById(R.id.select_car_layout).performClick();
        // The list offers three vehicles; entry 0 is the first.
        pick(0, 3);
        RecyclerView loads = list.findViewById(R.id.recycler_view);
        await(() -> loads.getChildCount() > 0);
        return loads;
    }

    /** The list of that id once it holds and lays out that many rows. */
    static RecyclerView list(Activity activity, int id, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // The child count confirms the rows are laid out, not only in the adapter.
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** The view of row pos of a list, scrolled to and laid out. */
    static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        // Measure and layout at the list's own size so the scrolled row gets a view holder;
        // without them findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The number of rows of a pull-to-refresh list, without its header and footer. */
    static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // Pull-to-refresh lists add header and footer views to the adapter count.
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    /** Row i of a pull-to-refresh list, as its adapter makes it. */
    static View row(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        // A new view from the adapter, offset past the headers, not the one on screen.
        return view.getAdapter().getView(view.getHeaderViewsCount() + i, null, view);
    }

    /** The first row of a pull-to-refresh list whose view id shows the text. */
    static View rowWith(PullToRefreshListView list, int id, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (text.equals(text(row(list, i), id))) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A pull-up released on a pull-to-refresh list: its refresh listener runs in PULL_FROM_END. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView list) throws Exception {
        // Set first so the listener sees PULL_FROM_END when it runs.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The listener is private, so it is read by reflection.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
    }
}
