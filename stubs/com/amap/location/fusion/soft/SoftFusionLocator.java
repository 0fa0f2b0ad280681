// Stand-in for the SDK's soft (inertial) fusion locator (not served). While soft location runs it hands a copy of the last
// hardware fix on to the sub-location listener; without a fix it reports nothing.
package com.amap.location.fusion.soft;

import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class SoftFusionLocator {
    private final GnssAlgoManager algo;
    private final AmapLocationListener listener;
    private final AmapLooper looper;
    private boolean started;
    private boolean soft;
    private AmapLocation last;

    public SoftFusionLocator(GnssAlgoManager algo, AmapLocationListener listener, AmapLooper looper) {
        this.algo = algo;
        this.listener = listener;
        this.looper = looper;
    }

    public void start() { started = true; }

    public void stop() {
        started = false;
        soft = false;
    }

    public void release() {
        stop();
        last = null;
    }

    public void onGnssLocation(AmapLocation location) { last = location; }

    public void startSoftLocation() {
        if (!started || soft) return;
        soft = true;
        if (last != null && listener != null) {
            listener.onLocationChanged(new AmapLocation(last));
        }
    }

    public void stopSoftLocation() { soft = false; }

    public boolean isSoftLocating() { return soft; }
}
