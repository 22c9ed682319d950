/*
 * Stand-in for NoHttp's RequestMethod (see NoHttp.java).
 */
package com.yanzhenjie.nohttp;

/**
 * Only GET and POST, where NoHttp's RequestMethod also has PUT, DELETE, HEAD and others.
 */
public enum RequestMethod {
    GET, POST
}
