/*
 * Stand-in for Luban (top.zibin.luban.OnCompressListener), which no registry serves. Own code written
 * from the app's callers.
 */
package top.zibin.luban;

import java.io.File;

/**
 * The outcome of Luban.Builder.launch(), called on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    /** file: the compressed picture, or the original when it was under the ignoreBy size. */
    void onSuccess(File file);

    void onError(Throwable e);
}
