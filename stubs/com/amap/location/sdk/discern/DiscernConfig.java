// Stand-in for the discern module's shared settings (not served): app list, stage timeout, test mode.
package com.amap.location.sdk.discern;

public final class DiscernConfig {
    public static String[] apps = new String[0];
    public static int timeoutSeconds = 10;
    public static boolean testMode;

    private DiscernConfig() {}
}
