/*
 * Stand-in for NoHttp's FileBinary (see NoHttp.java): a file sent as one part of a
 * multipart/form-data body.
 */
package com.yanzhenjie.nohttp;

import java.io.File;

public class FileBinary {
    private final File file;

    public FileBinary(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
