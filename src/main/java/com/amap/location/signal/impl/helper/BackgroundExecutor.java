/*
 * Runs signal-layer tasks one at a time, in submission order, on a single shared thread that both
 * accessors return, and maps loopers between the SDK wrapper and Android, falling back to the main
 * looper whenever none is usable.
 */
package com.amap.location.signal.impl.helper;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the signal layer's off-looper work, and the looper conversions its handlers need.
 */
public final class BackgroundExecutor {
    /**
     * A daemon thread, so pending work never keeps the process from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "signal-background");
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {}

    public static Executor getExecutor() { return EXECUTOR; }

    public static Executor executor() { return EXECUTOR; }

    /** the Android looper an AmapLooper stands for, or the main looper */
    public static Object unwrapLooper(AmapLooper looper) {
        Object object = looper == null ? null : looper.getAndroidLooperObject();
        return object != null ? object : Looper.getMainLooper();
    }

    /**
     * Anything that is not a Looper, null included, becomes the main looper.
     */
    public static Looper wrapLooper(Object looper) {
        return looper instanceof Looper ? (Looper) looper : Looper.getMainLooper();
    }
}
