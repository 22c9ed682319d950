/*
 * Stand-in for NoHttp's RequestQueue (see NoHttp.java): runs each request on a worker thread and
 * answers its listener on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        // onStart runs at once on the caller's thread, where NoHttp posts it to the main thread.
        listener.onStart(what);
        executor.execute(() -> {
            Response<T> response;
            boolean ok;
            try {
                NoHttp.Config config = NoHttp.getConfig();
                String body = config.getNetworkExecutor().execute(request, config.getConnectTimeout(), config.getReadTimeout());
                response = new Response<>((T) body, null);
                ok = true;
            } catch (Exception e) {
                response = new Response<>(null, e);
                ok = false;
            }
            final Response<T> answer = response;
            final boolean succeeded = ok;
            mainHandler.post(() -> {
                if (succeeded) {
                    listener.onSucceed(what, answer);
                } else {
                    listener.onFailed(what, answer);
                }
                listener.onFinish(what);
            });
        });
    }
}
