package com.fenravan.jjystore.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import storeserver.StoreServer;

/**
 * The start command of the README (run only by name: surefire's default test patterns leave it out): starts the
 * server stand-in on 127.0.0.1, lets Robolectric create the manifest's application (JJYStoreApp),
 * points "sip" at the stand-in, opens the manifest's launcher activity and prints what it shows.
 * With Robolectric's native graphics (-Drobolectric.graphicsMode=NATIVE; its runtime has builds for
 * Linux x86_64, macOS and Windows) the screen is drawn into a PNG (-Dscreenshot=path, default
 * target/app-start.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The address is read back from the started server and is not a fixed value, so it is
        // printed for the run.
        StoreServer server = StoreServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // "sip" must be stored before the launcher activity is built, so the first screen
            // already reads this server's address.
            PrefsUtil.putString(app, "sip", server.address());
            System.out.println("server stand-in: " + server.address());
            System.out.println("application: " + app.getClass().getName());

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // getLaunchIntentForPackage returns null when the manifest declares no launcher, and
            // the next call then throws a NullPointerException.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
            // Running the posted main-looper work first makes the printed texts match what the
            // screen shows after setup.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("launcher activity: " + launcher.getName());

            View root = screen.getWindow().getDecorView();
            System.out.println("visible texts:");
            printTexts(root);

            // Without native graphics nothing is really drawn, so the run prints a note and ends;
            // the finally block still stops the server.
            if (!ShadowView.useRealGraphics()) {
                System.out.println("screenshot: none (this run does not draw: -Drobolectric.graphicsMode=NATIVE is not set)");
                return;
            }
            File png = new File(System.getProperty("screenshot", "target/app-start.png"));
            // The size is the decor view's laid-out size. createBitmap throws
            // IllegalArgumentException if either side is 0.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath() + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            server.stop();
        }
    }

    /** Each shown text; an empty input shows its hint, in brackets. */
    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
