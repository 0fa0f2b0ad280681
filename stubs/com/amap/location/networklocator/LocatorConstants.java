// Stand-in for the location SDK's network-locator limits, which are not served.
package com.amap.location.networklocator;

public final class LocatorConstants {
    public static boolean enableFlag = true;
    public static boolean fpsSensorEnabled;
    public static int minCellCount = 1, minWifiCount = 2;
    public static int maxAgeSecs = 600, minIntervalSecs = 10, maxGpsCount = 5, maxHistorySize = 10;
    public static float minDistance = 10f;

    private LocatorConstants() {}
}
