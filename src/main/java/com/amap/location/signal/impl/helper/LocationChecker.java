/*
 * A single static check on a Location, split by API level.
 */
package com.amap.location.signal.impl.helper;

import android.location.Location;
import android.os.Build;

/**
 * Diagnoses a system fix: true when it comes from a mock provider.
 */
public final class LocationChecker {
    private LocationChecker() {}

    public static boolean check(Location location) {
        if (location == null) return false;
        // API 31 added isMock and deprecated isFromMockProvider, so each branch calls the method
        // its API level offers.
        return Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider();
    }
}
