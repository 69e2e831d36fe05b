package me.shaohui.advancedluban;

import java.io.File;

/** Stand-in for AdvancedLuban's listener (the library is served by no registry here). */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
