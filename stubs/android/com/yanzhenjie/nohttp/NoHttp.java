/*
 * Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: a small
 * working replacement with only the members this app calls. Requests go out through the
 * platform's HttpURLConnection.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static Config config = new Config();

    /**
     * This stub drops the context and keeps only the config, whereas the library also keeps the
     * context as its application context.
     */
    public static void initialize(Context context, Config config) {
        NoHttp.config = config;
    }

    public static Config getConfig() {
        return config;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static class Config {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private OkHttpNetworkExecutor networkExecutor = new OkHttpNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Config setNetworkExecutor(OkHttpNetworkExecutor executor) {
            this.networkExecutor = executor;
            return this;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public OkHttpNetworkExecutor getNetworkExecutor() {
            return networkExecutor;
        }
    }
}
