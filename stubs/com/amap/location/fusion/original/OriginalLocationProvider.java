package com.amap.location.fusion.original;

import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.fusion.FusionListener;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's original-location provider (not served). A request type is a bit set:
 * 1 system GNSS fixes, 2 network-locator fixes (4, indoor, has no source here). Fixes go to the
 * fusion listener unchanged while enabled; a sub-only provider drops the GNSS source.
 */
public class OriginalLocationProvider {
    private final boolean continuous;
    private final FusionListener listener;
    private final AmapLooper looper;
    private boolean subOnly;
    private boolean enabled = true;
    private boolean gnssOn;
    private boolean networkOn;
    private IGnssSatelliteListener satelliteListener;

    private final AmapLocationListener gnss = new AmapLocationListener("fusion") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            if (enabled) listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String s, int i) { listener.onStatusChanged(s, i); }

        @Override
        public void onProviderEnabled(String p) { listener.onProviderEnabled(p); }

        @Override
        public void onProviderDisabled(String p) { listener.onProviderDisabled(p); }
    };

    private final NetworkLocationListener network = new NetworkLocationListener() {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            if (enabled) listener.onLocationChanged(location);
        }
    };

    public OriginalLocationProvider(boolean continuous, FusionListener listener, JSONObject config, AmapLooper looper) {
        this.continuous = continuous;
        this.listener = listener;
        this.looper = looper;
    }

    public void setSubOnly(boolean subOnly) {
        this.subOnly = subOnly;
    }

    public void requestUpdates(int type, long time) {
        removeUpdates();
        gnss.setMinTime(time);
        if ((type & 1) != 0 && !subOnly) {
            gnssOn = AmapContext.getSignalManager().getGnss().requestGnssUpdates(gnss, looper);
            if (gnssOn && satelliteListener != null) satelliteListener.onStarted();
        }
        if ((type & 2) != 0 && AmapContext.getNetworkLocator() != null) {
            AmapContext.getNetworkLocator().requestLocationUpdates(network, continuous, looper);
            networkOn = true;
        }
    }

    public void removeUpdates() {
        if (gnssOn) {
            AmapContext.getSignalManager().getGnss().removeGnssUpdates(gnss);
            gnssOn = false;
            if (satelliteListener != null) satelliteListener.onStopped();
        }
        if (networkOn) {
            AmapContext.getNetworkLocator().removeUpdates(network);
            networkOn = false;
        }
    }

    public void setGnssSatelliteListener(IGnssSatelliteListener satelliteListener) {
        this.satelliteListener = satelliteListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onEnterBackground() {
        // nothing to slow down: this stand-in holds no timers of its own
    }
}
