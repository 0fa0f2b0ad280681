/*
 * Rate-limits actions across the whole process: a call counts as throttled if it comes less than
 * three seconds after the last accepted call.
 */
package app.util;

import android.os.SystemClock;

public class ClickThrottle {
    public static final long MIN_INTERVAL = 3000L;
    public static long lastTime = -1L;

    public static boolean isThrottled() {
        synchronized (ClickThrottle.class) {
            long now = SystemClock.elapsedRealtime();
            // Rejected calls leave lastTime unchanged, so the window is measured from the last
            // accepted call.
            if (now - lastTime < MIN_INTERVAL) {
                return true;
            }
            lastTime = now;
        }
        return false;
    }
}
