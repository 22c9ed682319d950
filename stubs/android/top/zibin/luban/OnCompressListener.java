/*
 * Stand-in for Luban's listener (see Luban.java): told on the main thread when an image starts,
 * with the file it became, or with the error that stopped it.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
