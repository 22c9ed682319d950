/*
 * Success and failure callbacks, each given the what code and NoHttp response.
 */
package com.fenravan.jjystore.mobile.http;

import com.yanzhenjie.nohttp.rest.Response;

/**
 * Requests response
 */

public interface RequestListener<T> {

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

}
