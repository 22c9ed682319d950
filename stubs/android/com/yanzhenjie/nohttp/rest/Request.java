/*
 * Stand-in for NoHttp's Request (see NoHttp.java): the address, the method and the form
 * parameters in the order they were added.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<Map.Entry<String, Object>> params = new ArrayList<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public Request<T> add(String key, String value) {
        return put(key, value == null ? "" : value);
    }

    public Request<T> add(String key, int value) {
        return put(key, value);
    }

    public Request<T> add(String key, long value) {
        return put(key, value);
    }

    public Request<T> add(String key, double value) {
        return put(key, value);
    }

    public Request<T> add(String key, boolean value) {
        return put(key, value);
    }

    public Request<T> add(String key, FileBinary value) {
        return put(key, value);
    }

    private Request<T> put(String key, Object value) {
        params.add(new AbstractMap.SimpleEntry<>(key, value));
        return this;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public List<Map.Entry<String, Object>> getParams() {
        return params;
    }

    public boolean hasFiles() {
        for (Map.Entry<String, Object> param : params) {
            if (param.getValue() instanceof FileBinary) {
                return true;
            }
        }
        return false;
    }
}
