// Stand-in for the SDK's signal hub (not served): one process-wide system GNSS manager (the first commit's
// SystemGnssManager) that the GNSS, measurement and NMEA dispatchers share.
package com.amap.location.signal.hub;

import com.amap.location.signal.impl.bluetooth.SystemGnssManager;
import com.amap.location.support.signal.gnss.IGnssManager;

public final class LocationSignalHub {
    private static volatile IGnssManager instance;

    private LocationSignalHub() {}

    public static IGnssManager getInstance() {
        if (instance == null) {
            synchronized (LocationSignalHub.class) {
                if (instance == null) instance = new SystemGnssManager();
            }
        }
        return instance;
    }
}
