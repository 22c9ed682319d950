package com.fenravan.jjystore.mobile.http;

import android.app.ProgressDialog;

import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * The queue's listener for one request: shows a loading dialog on the activity while the request
 * runs (when showDialog is set and there is an activity), and hands the outcome to the
 * RequestListener with the same what.
 */
public class RequestCallbackWrapper<T> implements OnResponseListener<T> {
    private final BaseActivity activity;
    private final RequestListener<T> listener;
    private ProgressDialog dialog;

    public RequestCallbackWrapper(BaseActivity activity, Request<T> request, RequestListener<T> listener, boolean showDialog, boolean isCancelable) {
        this.activity = activity;
        this.listener = listener;
        // Without an activity, or with showDialog false, no dialog is made, and onStart and
        // onFinish then do nothing.
        if (activity != null && showDialog) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("请稍候...");
            dialog.setCancelable(isCancelable);
        }
    }

    @Override
    public void onStart(int what) {
        // A finishing activity gets no dialog, since its window may already be going.
        if (dialog != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // With a null listener the request still runs and shows its dialog, and the outcome is
        // dropped.
        if (listener != null) {
            listener.onSucceed(what, response);
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (listener != null) {
            listener.onFailed(what, response);
        }
    }

    @Override
    public void onFinish(int what) {
        // onFinish follows both success and failure, so the dialog closes either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
