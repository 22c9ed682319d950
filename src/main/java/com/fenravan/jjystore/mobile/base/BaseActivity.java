package com.fenravan.jjystore.mobile.base;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Parent of the screens. The permission result goes to EasyPermissions, which calls the screen's
 * PermissionCallbacks and its @AfterPermissionGranted method.
 */
public class BaseActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here lets each screen take its results through EasyPermissions without
        // overriding this method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
