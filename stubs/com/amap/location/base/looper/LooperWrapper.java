// Stand-in for the SDK's Android-looper adapter (not served): an AmapLooper over an android.os.Looper.
package com.amap.location.base.looper;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

public class LooperWrapper implements AmapLooper {
    private final Looper looper;
    private volatile boolean quit;

    public LooperWrapper(Looper looper) { this.looper = looper; }

    @Override public void quit() { quit = true; looper.quit(); }

    @Override public void quitSafely() { quit = true; looper.quitSafely(); }

    @Override public Object getAndroidLooperObject() { return looper; }

    @Override public boolean isQuit() { return quit; }
}
