/*
 * Passes raw GNSS measurements and clock data from LocationSignalHub to registered clients,
 * dropping batches that arrive too soon after the last accepted one. It also caches the latest
 * accepted pair for polling. It registers with the hub when the first listener appears, and
 * unregisters when none remain.
 */
package com.amap.location.signal.gnssmeasurement;

import com.amap.location.signal.hub.LocationSignalHub;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

/**
 * Title: GnssMeasurementManager
 */
public class GnssMeasurementManager extends Dispatcher implements AmapGnssMeasurementListener {

    // gnss测量值最近的回调
    // 0-测量值, 1-gnssclock
    private Object[] latestMeasurements = new Object[2];

    /**
     * The elapsedRealtime of the last accepted batch; 0 until the first batch arrives.
     */
    private long lastTime;
    /**
     * This default is replaced by the cloud value each time the manager starts.
     */
    private long minInterval = 500L;

    public ListenerWrapper<AmapGnssMeasurementListener> createWrapper(AmapGnssMeasurementListener listener,
                                                                      AmapLooper looper) {
        return new GnssMeasurementWrapper(listener, looper);
    }

    /**
     * 获取GNSS测量值最近缓存的值
     */
    public Object[] getLatestMeasurements() {
        // A cache older than 5000 ms gives null. Otherwise the shared array is returned, and later
        // batches overwrite its contents.
        if (AmapContext.getPlatformStatus().getElapsedRealtime() - lastTime > 5000) {
            return null;
        }
        return latestMeasurements;
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createWrapper((AmapGnssMeasurementListener) listener, looper);
    }

    @Override
    public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> gnssMeasurements, AmapGnssClock gnssClock) {
        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        // With minInterval 500, batches at 1000, 1300 and 1600 are accepted, dropped and accepted.
        // A minInterval of 0 or less turns throttling off, and lastTime 0 lets the first batch
        // through.
        if (minInterval > 0 && lastTime > 0 && (now - lastTime) < minInterval) {
            return;
        }

        latestMeasurements[0] = gnssMeasurements;
        latestMeasurements[1] = gnssClock;
        lastTime = now;
        // Each callback gets a new array, so clients are not handed the cache array itself.
        callback(1, new Object[]{gnssMeasurements, gnssClock});
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            minInterval = AmapCloudManager.getInstance().getCloud("maxrgminter", 500);
            // mHasStart takes the hub's result, so if registration fails the next listener change
            // tries again.
            mHasStart = LocationSignalHub.getInstance().registerGnssMeasurementsCallback(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            LocationSignalHub.getInstance().unregisterGnssMeasurementsCallback(this);
        }
    }

    @Override
    public void onStatusChanged(int i) {
        // Status changes pass through unthrottled with code 2.
        callback(2, i);
    }
}
