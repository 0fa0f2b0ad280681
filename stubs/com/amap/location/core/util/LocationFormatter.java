// Stand-in for the core's fix log format (not served): "lon,lat,accuracy,utc time".
package com.amap.location.core.util;

import com.amap.location.support.bean.location.AmapLocation;

public final class LocationFormatter {
    private LocationFormatter() {}

    public static String format(AmapLocation location) {
        if (location == null) return "";
        return location.getLongitude() + "," + location.getLatitude() + "," + location.getAccuracy() + ","
                + location.getLocationUtcTime();
    }
}
