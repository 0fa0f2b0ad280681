/*
 * Remembers the outcome of the first load attempt and returns it ever after, so a failed load is
 * never retried.
 */
package com.zalsavo.kuaitutu.core.beauty

import android.util.Log

/** Loads OpenCV's native library once; callers fall back to plain pixel code when it cannot load. */
object OpenCVInitializer {
    /**
     * Null until the first attempt.
     */
    @Volatile private var loaded: Boolean? = null

    @Synchronized
    fun ensureLoaded(): Boolean {
        loaded?.let { return it }
        val ok = try {
            System.loadLibrary("opencv_java4"); true
        } catch (e: Throwable) {
            Log.w("OpenCVInitializer", "OpenCV native library not available: ${e.message}"); false
        }
        loaded = ok
        return ok
    }
}
