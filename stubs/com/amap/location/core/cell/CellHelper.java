// Stand-in for the core's offline-switch helper (not served): a switch is on when set; nothing limits downloads;
// an update check is due at most once an hour.
package com.amap.location.core.cell;

public final class CellHelper {
    private static long lastRetryCheck;

    private CellHelper() {}

    public static boolean isSwitchOn(boolean value) { return value; }

    public static boolean isUserSwitchOn(boolean value) { return value; }

    public static boolean isCollectSwitchOn(boolean value) { return value; }

    public static boolean isLimited() { return false; }

    public static synchronized boolean needsRetryCheck() {
        long now = System.currentTimeMillis();
        if (now - lastRetryCheck < 3600000L) return false;
        lastRetryCheck = now;
        return true;
    }
}
