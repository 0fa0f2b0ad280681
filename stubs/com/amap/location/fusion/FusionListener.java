package com.amap.location.fusion;

import com.amap.location.support.bean.location.AmapLocation;

/** Stand-in for the SDK's fusion listener (not served): what OriginalLocationProvider reports to FusionLocationProvider. */
public interface FusionListener {
    void onLocationChanged(AmapLocation location);

    void onProviderDisabled(String provider);

    void onProviderEnabled(String provider);

    void onStatusChanged(String status, int code);

    void onSubLocationReport(AmapLocation location);
}
