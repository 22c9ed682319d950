/*
 * Interface through which a bound client asks the upload service to start uploading.
 */
package com.fenravan.jjystore.mobile.service;

public interface UploadBinder {
    /**
     * 开始上传
     *
     */
    void callUpload();
}
