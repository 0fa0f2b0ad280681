// Stand-in for the location SDK's indoor coordinate settings, which are not served.
package com.amap.location.protocol.common;

public final class CoordinateTransform {
    public static int WIFI_WINDOW_SIZE = 5;

    private CoordinateTransform() {}
}
