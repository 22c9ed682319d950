/*
 * Opens the tracking screen, idling after creation, then checks its web view. The page's "Android"
 * bridge starts a permission-gated scanner whose result is written back into the page. The web
 * view's file chooser is answered either from the gallery or from a camera photo. The activity
 * result from each started intent is fed back through the shadow, and the chooser's callback
 * stores what it returns in a holder array.
 */
package com.fenravan.jjystore.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.dtr.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The tracking web page of tab 1, its scan bridge and its file chooser. */
public class TmsTest extends TestSupport {

    private ILSShop_TMSActivity tms() {
        ILSShop_TMSActivity tms = open(ILSShop_TMSActivity.class);
        // idle is called right after open so that work the activity posted during creation has run
        // before the web view is read.
        idle();
        return tms;
    }

    @Test
    public void pageScanCallOpensTheScannerAfterTheCameraGrantAndSearchesTheCode() {
        ILSShop_TMSActivity tms = tms();
        ShadowWebView web = shadowOf((WebView) tms.findViewById(R.id.tms_webview));
        assertEquals("https://wx.scm-portal.example/SCM.Customer.App/store/login.html?server=store,https://tms.retail-chain.example/SCM.TMS7.WebApi/",
                web.getLastLoadedUrl());

        ((ILSShop_TMSActivity.ScanBridge) web.getJavascriptInterface("Android")).scanCode();
        idle();
        ShadowActivity shadow = shadowOf(tms);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        // The grant goes into the shadow before the callback, so the check made after it passes
        // and the scanner starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tms.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadow.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());

        // The scanned code contains an apostrophe on purpose.
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("resultcode", "PS'01"));
        // Advancing the looper 800 ms lets the delayed script injection run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        // The apostrophe is escaped in the injected script, so PS'01 becomes 'PS\'01' and the
        // string literal stays closed before searchOrder is called.
        assertEquals("javascript:document.getElementById('search_input').value='PS\\'01';javascript:searchOrder()",
                web.getLastEvaluatedJavascript());

        tms.findViewById(R.id.back_button).performClick();
        assertTrue(tms.isFinishing());
    }

    @Test
    public void fileChooserIsAnsweredFromTheGalleryOrTheCamera() throws Exception {
        ILSShop_TMSActivity tms = tms();
        WebView webView = tms.findViewById(R.id.tms_webview);
        ShadowActivity shadow = shadowOf(tms);
        // A one-slot holder lets the lambda, which needs an effectively final variable, hand the
        // chosen URIs back.
        Uri[][] chosen = new Uri[1][];

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Item 0 is the gallery, which starts an ACTION_PICK intent. The returned data URI is what
        // the callback receives.
        shadowOf(dialog).clickOnItem(0);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen[0][0]);

        // The camera is granted first so that choosing item 1 starts the capture intent directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, so the chooser must answer with the EXTRA_OUTPUT URI
        // it placed in the capture intent.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), chosen[0][0]);
    }
}
