package com.amap.location.fusion.iod;

import com.amap.location.support.bean.location.AmapLocation;

/** Stand-in for the SDK's location post-processor (not served): keeps the last fix handed on to it. */
public class LocationPostProcessor {
    private static final LocationPostProcessor INSTANCE = new LocationPostProcessor();
    private volatile AmapLocation last;

    public static LocationPostProcessor getInstance() {
        return INSTANCE;
    }

    public void onLocationChanged(AmapLocation location) {
        last = location;
    }
}
