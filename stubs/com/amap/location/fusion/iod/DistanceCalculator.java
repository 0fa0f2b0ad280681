// Stand-in for the SDK's distance helper (not served): metres between two points given longitude first,
// computed by the served GeoUtils.
package com.amap.location.fusion.iod;

import com.amap.location.support.util.GeoUtils;

public final class DistanceCalculator {
    private DistanceCalculator() {}

    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        return GeoUtils.distance(lat1, lon1, lat2, lon2);
    }
}
