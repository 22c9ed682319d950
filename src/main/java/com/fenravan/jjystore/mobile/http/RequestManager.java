/*
 * Lazily built singleton that owns one NoHttp request queue. Before queueing, it wraps each
 * request's listener, dialog and cancel flags in a RequestCallbackWrapper, with or without a
 * BaseActivity. A separate static download queue is created on first use.
 */
package com.fenravan.jjystore.mobile.http;

import com.fenravan.jjystore.mobile.base.BaseActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * Request manager.
 */

public class RequestManager {
    private RequestQueue requestQueue;
    private static RequestManager instance;
    private static DownloadQueue downloadQueue;

    public static DownloadQueue getDownloadQueue() {
        if (downloadQueue == null) {
            // 2 is the download queue's thread pool size, so at most two downloads run at once.
            downloadQueue = NoHttp.newDownloadQueue(2);
        }
        return downloadQueue;
    }

    private RequestManager() {
        // Relies on NoHttp.initialize having run, as JJYStoreApp.onCreate does.
        requestQueue = NoHttp.newRequestQueue();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public <T> void add(int what, Request<T> request, RequestListener<T> listener, boolean showDialog, boolean isCancelable) {
        // Passes null as the activity; addWithActivity is the variant that hands the wrapper a
        // BaseActivity.
        RequestCallbackWrapper<T> callbackProxy = new RequestCallbackWrapper<T>(null, request, listener, showDialog, isCancelable);
        this.requestQueue.add(what, request, callbackProxy);
    }

    public <T> void addWithActivity(BaseActivity activity, int what, Request<T> request, RequestListener<T> listener, boolean showDialog, boolean isCancelable) {
        RequestCallbackWrapper<T> callbackProxy = new RequestCallbackWrapper<T>(activity, request, listener, showDialog, isCancelable);
        this.requestQueue.add(what, request, callbackProxy);
    }
}
