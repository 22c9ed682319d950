/*
 * Stand-in for NoHttp's DownloadQueue (see NoHttp.java). The app creates one and starts no
 * download, so it only holds its size.
 */
package com.yanzhenjie.nohttp.download;

public class DownloadQueue {
    private final int threadPoolSize;

    public DownloadQueue(int threadPoolSize) {
        this.threadPoolSize = threadPoolSize;
    }
}
