// Stand-in for the location core's configuration (not served): switches and the output coordinate system.
package com.amap.location.core;

public class LocatorConfig {
    public boolean enabled = true;
    public boolean offlineEnabled = true;
    /** 4 asks for converted output through coordinateConverter */
    public int coordinateType;
    public CoordinateConverter coordinateConverter;

    public interface CoordinateConverter {
        /** {lat, lng} in, {lat, lng} out */
        double[] convert(double[] latLng);
    }
}
