package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/**
 * Base of the sign-in, main tab and account tests: the server stand-in as "sip", the camera permission
 * granted (as after the first start), waiting, typing, logging in.
 */
abstract class A9TestSupport {
    StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = StoreServer.start(0);
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "sip", server.address());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Waits for the requests still running (their loading dialogs show), so none answers into the next test. */
    @After
    public void stopServer() throws InterruptedException {
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        server.stop();
    }

    static String pref(String key) {
        return PrefsUtil.getString(RuntimeEnvironment.getApplication(), key);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the activity starts (waiting for it). */
    static Intent next(Activity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ILSShop_LoginActivity typeLogin(String code, String pwd) {
        ILSShop_LoginActivity login = open(ILSShop_LoginActivity.class);
        type(login, R.id.account_input, code);
        type(login, R.id.password_input, pwd);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs in through the login screen and returns what it opens (the main tab). */
    static Intent login(String code, String pwd) throws InterruptedException {
        return next(typeLogin(code, pwd));
    }
}
