/*
 * Forwards every NMEA sentence from LocationSignalHub to registered clients, and caches the latest
 * sentence containing "GGA" with its timestamp so it can be looked up by time. It registers with
 * the hub for the first listener and unregisters when none remain.
 */
package com.amap.location.signal.nmea;

import com.amap.location.signal.hub.LocationSignalHub;
import com.amap.location.support.AmapContext;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.DataTypeUtils;
import com.amap.location.support.util.TextUtils;

/**
 * Title: NmeaManager
 */
public class NmeaManager extends Dispatcher implements AmapNmeaListener {

    private String logTag = "nmeamgr";

    private String lastNmea;
    private long lastNmeaTime = 0;

    public ListenerWrapper<AmapNmeaListener> createWrapper(AmapNmeaListener listener, AmapLooper looper) {
        return new NmeaWrapper(listener, looper);
    }

    public String[] getRecentNmea(long time) {
        // Accepts a gap of up to 1000 ms either way. With a cache at 10,000, a query at 10,800
        // returns fields and one at 11,200 returns null.
        if (TextUtils.isEmpty(lastNmea) || Math.abs(time - lastNmeaTime) > 1000) { // 最新一条时间和传入time的差值在1s以内
            return null;
        }
        // Returns the cached sentence split into its comma-separated fields.
        return lastNmea.split(",");
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createWrapper((AmapNmeaListener) listener, looper);
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            mHasStart = LocationSignalHub.getInstance().addNmeaListener(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            LocationSignalHub.getInstance().removeNmeaListener(this);
        }
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        // Only GGA sentences update the cache; the others are still forwarded below.
        if (!TextUtils.isEmpty(nmea) && nmea.contains("GGA")) {
            lastNmea = nmea;
            lastNmeaTime = timestamp;
        }
        // The long timestamp is split into two ints by DataTypeUtils.parseInt, because callback's
        // numeric arguments are ints.
        int[] data = DataTypeUtils.parseInt(timestamp);
        callback(1, data[0], data[1], nmea);
    }

}
