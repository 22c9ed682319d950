package com.fenravan.jjystore.mobile.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载提示框: one progress dialog at a time, shown with a message and dismissed when the work
 * ends.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String message) {
        // The previous dialog is closed first, so only one is ever kept. The field is static and
        // shared by every screen.
        dismiss();
        // context must be an activity, since a dialog needs a window.
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
