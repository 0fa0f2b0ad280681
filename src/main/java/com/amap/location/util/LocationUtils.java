/*
 * Static helpers that copy fix fields between AmapLocation objects and check that a fix is a GPS
 * fix with in-range coordinates.
 */
package com.amap.location.util;

import com.amap.location.support.bean.location.AmapLocation;

public class LocationUtils {

    /**
     * Copies time, coordinates, altitude, accuracy, speed and bearing only; provider and other
     * attributes on the target stay as they were.
     */
    public static void copyLocation(AmapLocation target, AmapLocation source, long elapsedRealtime) {
        target.setLocationUtcTime(source.getLocationUtcTime());
        target.setLongitude(source.getLongitude());
        target.setLatitude(source.getLatitude());
        target.setAltitude(source.getAltitude());
        target.setAccuracy(source.getAccuracy());
        target.setSpeed(source.getSpeed());
        target.setBearing(source.getBearing());
    }

    public static void copyLocationWithAttrs(AmapLocation target, short aveSnr, byte svUsedInLastFix,
                                             AmapLocation source, long elapsedRealtime) {
        // The attributes are written to the target before the copy, and copyLocation does not
        // overwrite them.
        target.putOptAttr("aveSnr", aveSnr);
        target.putOptAttr("satelliteCount", svUsedInLastFix);
        copyLocation(target, source, elapsedRealtime);
    }

    public static boolean isValid(AmapLocation location) {
        // The bounds are strict, so a latitude of exactly ±90 or a longitude of exactly ±180
        // fails; the provider is compared ignoring case.
        return location != null
                && "gps".equalsIgnoreCase(location.getProvider())
                && location.getLatitude() > -90.0D
                && location.getLatitude() < 90.0D
                && location.getLongitude() > -180.0D
                && location.getLongitude() < 180.0D;
    }
}
