package com.amap.location.fusion;

/** Stand-in for the SDK's sub-location report callback (not served); FusionLocationProvider only keeps it. */
public interface LocationReportCallback {
}
