package com.fenravan.jjystore.mobile.base;

import android.app.TabActivity;
import android.widget.TabHost;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Parent of the main tab screen: a TabActivity whose tabHost the screen fills. The permission
 * result goes to EasyPermissions, which calls the screen's @AfterPermissionGranted method.
 */
public class BaseTabActivity extends TabActivity {
    /**
     * Left unset here; the screen assigns it before use.
     */
    protected TabHost tabHost;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same forwarding as BaseActivity, so tab screens take their results through
        // EasyPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
