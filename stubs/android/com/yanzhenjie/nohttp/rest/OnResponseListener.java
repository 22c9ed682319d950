/*
 * Stand-in for NoHttp's OnResponseListener (see NoHttp.java): every callback comes on the main
 * thread, onStart before the request goes out and onFinish after onSucceed or onFailed.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
