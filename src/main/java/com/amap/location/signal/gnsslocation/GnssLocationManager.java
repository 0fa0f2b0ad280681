/*
 * Combines the location requests of every registered client listener into one request to
 * LocationSignalHub: a GNSS request when the provider is "gps", and passive updates otherwise.
 * onListenChanged takes the smallest minTime and minDistance over all clients and ORs their
 * filterMock flags. It re-requests when these values change, and drops the request once no
 * listeners remain. Hub events reach gnssListener, which passes them to callback with codes 1 to
 * 4; LocationListenerWrapper then filters them for each client. For "gps" only, cloud settings can
 * add two helpers, and both start only after a request succeeds. GnssModeListener resets the
 * request when GNSS comes back on, and LoseRetryListener resets it when fixes stop arriving while
 * the app is in the foreground.
 */
package com.amap.location.signal.gnsslocation;

import com.amap.location.signal.hub.LocationSignalHub;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

/**
 * Title: GnssLocationManager
 */
public class GnssLocationManager extends Dispatcher {

    /**
     * "gps" selects the GNSS branch in onListenChanged, removeLocationUpdates and
     * resetGnssRequest2; any other value uses passive updates.
     */
    private String provider;

    /**
     * The constructor prefixes this with the provider, so provider "gps" gives the tag
     * "gpslocmgr".
     */
    private String logTag = "locmgr";

    /**
     * These hold the values of the current request. MAX_VALUE means no request is active, and both
     * are set back to it on stop and on a failed request.
     */
    private long minTime = Long.MAX_VALUE;
    private double minDistance = Double.MAX_VALUE;

    private GnssModeListener modeListener;
    private LoseRetryListener loseListener;

    /**
     * The buffer is reused: each logRequestInfo call clears it before building a new line.
     */
    private StringBuffer infoBuffer = new StringBuffer();

    public GnssLocationManager(String provider) {
        this.provider = provider;
        this.logTag = provider + logTag;
        // Both helpers exist only for "gps". If a cloud lookup throws, the catch leaves the
        // remaining helper null, which turns that feature off.
        if ("gps".equals(this.provider)) {
            try {
                boolean reset = AmapCloudManager.getInstance().getCloud("gnssReset", false);
                if (reset) {
                    modeListener = new GnssModeListener();
                }

                long retry = (long) (AmapCloudManager.getInstance().getCloud("gllt", 0));
                // Only a positive cloud value enables retries. With 0, the default, loseListener
                // stays null and the fix-interval checks in gnssListener are skipped.
                if (retry > 0) {
                    loseListener = new LoseRetryListener(retry);
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    }

    /**
     * 查询Gnss是否lose
     */
    public class LoseRetryListener implements MessageCenterListener {

        /**
         * Both times are elapsedRealtime in milliseconds. lastRetryTime stays 0 until the first
         * retry.
         */
        private long lastRetryTime = 0;
        private long lastFixTime = 0;
        private long loseTimeout;

        public LoseRetryListener(long timeout) {
            this.loseTimeout = timeout;
        }

        /**
         * Runs on every fix from gnssListener. A fix that arrives less than 2000 ms after the last
         * retry adds to counter 100770; for example, a retry at 10,000 and a fix at 11,500 is
         * counted.
         */
        public void checkFixInterval() {
            lastFixTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (lastFixTime - lastRetryTime < 2000) {
                UpTunnel.addCount(100770);
            }
        }

        @Override
        public long getAction() {
            return 1L;
        }

        @Override
        public void onChange(int action) {
            // onChange acts only on action 1, and only while the app is in the foreground.
            if (action != 1) {
                return;
            }

            if (!MessageCenter.onForeground()) {
                return;
            }

            // With loseTimeout 30000 and the last fix at 100,000, a tick at 125,000 returns here
            // and a tick at 131,000 goes on to retry.
            if (AmapContext.getPlatformStatus().getElapsedRealtime() - lastFixTime < loseTimeout) {
                return;
            }

            // resetGnssRequest2 may do nothing if the manager is stopped or GNSS is off, but the
            // counter and lastRetryTime are updated either way. lastFixTime is not touched here,
            // so each later tick without a fix retries again.
            resetGnssRequest2();
            UpTunnel.addCount(100769);
            lastRetryTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            ALLog.i(logTag, "gnss lose retryStart");
        }
    }

    public class GnssModeListener implements PhoneStatListener {

        /**
         * started prevents registering or unregistering twice with PhoneStat.
         */
        private boolean started;
        private boolean gnssWasDisabled = false;

        private GnssModeListener() {
        }

        public void startListening() {
            if (started) {
                return;
            }

            // Recording the GNSS state at start means that if GNSS was off when listening began,
            // the next time it turns on still triggers a reset.
            gnssWasDisabled = !AmapContext.getSignalManager().getGnss().isGnssEnable();
            AmapContext.getSignalManager().getPhoneStat().addStatusListener(this, AmapContext.getWorkLooper());
            started = true;
        }

        public void stopListening() {
            if (!started) {
                return;
            }

            // The flag is cleared so that a later start reads the GNSS state afresh.
            gnssWasDisabled = false;
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this);
            started = false;
        }

        @Override
        public long getAction() {
            return 1L;
        }

        @Override
        public void onChange(long action, JSONObject result) {
            if (action != 1L) {
                return;
            }

            // Phone-status events that arrive while the manager holds no request are ignored.
            if (!isStarted(GnssLocationManager.this)) {
                return;
            }

            boolean isGnssEnable = AmapContext.getSignalManager().getGnss().isGnssEnable();
            if (!isGnssEnable) { // 用户主动关闭，先置状态
                gnssWasDisabled = true;
                return;
            }

            // A reset happens only on an off-to-on transition; events while GNSS stays on return
            // here.
            if (!gnssWasDisabled) {
                return;
            }

            // gnssWasDisabled is cleared here, so later events while GNSS stays on do not reset
            // again.
            gnssWasDisabled = false;
            resetGnssRequest2();
            ALLog.i(logTag, "location mode change request: " + ("gps".equals(getProvider(GnssLocationManager.this))));
        }
    }

    /**
     * Set after each successful request from PhoneStat.isLocationDim. While it is true, every
     * onListenChanged call with listeners re-requests, even if the values are unchanged.
     */
    private boolean locationDim;

    /**
     * This is the only listener registered with the hub. onListenChanged copies the combined
     * minTime, minDistance and filterMock onto it before each request.
     */
    private AmapLocationListener gnssListener = new AmapLocationListener("GnssLocationManager") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // The fix is sent to clients before the lose check refreshes lastFixTime.
            callback(1, location);
            // 丢点检测
            if (getLoseListener(GnssLocationManager.this) != null) {
                getLoseListener(GnssLocationManager.this).checkFixInterval();
            }
        }

        @Override
        public void onProviderDisabled(String arg0) {
            callback(4, arg0);
        }

        @Override
        public void onProviderEnabled(String arg0) {
            callback(3, arg0);
        }

        @Override
        public void onStatusChanged(String arg0, int arg1) {
            // For a status change, arg1 carries the status int and obj carries the provider name.
            callback(2, arg1, 0, arg0);
        }
    };

    /**
     * Static accessors let the inner listener classes read this manager's fields.
     */
    public static LoseRetryListener getLoseListener(GnssLocationManager manager) {
        return manager.loseListener;
    }

    public static boolean isStarted(GnssLocationManager manager) {
        return manager.mHasStart;
    }

    public static String getLogTag(GnssLocationManager manager) {
        return manager.logTag;
    }

    /**
     * 取消GNSS定位
     */
    private void removeLocationUpdates() {
        // This branch must match the request branch in onListenChanged, so the listener is removed
        // from the same hub source it was added to.
        if ("gps".equals(provider)) {
            LocationSignalHub.getInstance().removeGnssUpdates(gnssListener);
        } else {
            LocationSignalHub.getInstance().removePassiveUpdates(gnssListener);
        }
    }

    public static String getProvider(GnssLocationManager manager) {
        return manager.provider;
    }

    /**
     * 输出请求信息
     */
    private void logRequestInfo() {
        // The try keeps a logging failure from stopping onListenChanged.
        try {
            infoBuffer.setLength(0);
            infoBuffer.append(provider + " req info ")
                    .append(minTime).append(",")
                    .append(minDistance).append(",")
                    .append(mHasStart).append(",")
                    .append(getSize())
                    .append("[");
            for (AmapLocationListener listener : (java.util.Set<AmapLocationListener>) getListeners()) {
                if (listener == null) {
                    continue;
                }
                infoBuffer.append(listener.getName()).append(",")
                        .append(listener.toString()).append(",")
                        .append(listener.getMinTime()).append(",")
                        .append(listener.getMinDistance()).append(",")
                        .append(listener.isFilterMock()).append("*");
            }
            infoBuffer.append("]");
            ALLog.i(logTag, infoBuffer.toString());
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    /**
     * 用ListenerWrapper来构建
     */
    public ListenerWrapper<AmapLocationListener> createWrapper(AmapLocationListener listener, AmapLooper looper) {
        return new LocationListenerWrapper(listener, looper);
    }

    public boolean hasStarted() {
        return mHasStart;
    }

    /**
     * Both helper listeners call this. It asks the hub to reset only when the manager is started,
     * GNSS is enabled and the provider is "gps".
     */
    public void resetGnssRequest2() {
        if (!mHasStart || !AmapContext.getSignalManager().getGnss().isGnssEnable()) {
            return;
        }

        if (!"gps".equals(provider)) {
            return;
        }

        LocationSignalHub.getInstance().resetGnssRequest();
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createWrapper((AmapLocationListener) listener, looper);
    }

    @Override
    public synchronized void onListenChanged() {
        logRequestInfo();

        if (getSize() > 0) {
            boolean isChanged = false;
            // A manager that has not started must always request. In the dim state it re-requests
            // even when the values are unchanged.
            if (!mHasStart || locationDim) { // 定位态还需要判断一次是否频率变化
                isChanged = true;
            }
            long minTimeNow = Long.MAX_VALUE;
            double minDistanceNow = Double.MAX_VALUE;
            boolean filterMock = false;
            // For example, clients (1000 ms, 0 m, false) and (5000 ms, 10 m, true) give minTime
            // 1000, minDistance 0 and filterMock true.
            for (AmapLocationListener listener : (java.util.Set<AmapLocationListener>) getListeners()) {
                minTimeNow = Math.min(minTimeNow, listener.getMinTime());
                minDistanceNow = Math.min(minDistanceNow, listener.getMinDistance());
                filterMock |= listener.isFilterMock();
            }

            if ((minTime != minTimeNow) || (minDistance != minDistanceNow)) {
                isChanged = true;
                minTime = minTimeNow;
                minDistance = minDistanceNow;
            }

            // These settings are applied on every call, even when no new request follows.
            gnssListener.setFilterMock(filterMock);
            gnssListener.setMinDistance(minDistance);
            gnssListener.setMinTime(minTime);

            if (isChanged) {
                // The old registration is removed first, so the hub does not keep a stale listener
                // next to the new request.
                if (mHasStart) {
                    removeLocationUpdates();
                }

                if ("gps".equals(provider)) {
                    // mHasStart takes the hub's result, so a refused request leaves the manager
                    // unstarted, and the next call tries again.
                    mHasStart = LocationSignalHub.getInstance().requestGnssUpdates(gnssListener, AmapContext.getWorkLooper());
                } else {
                    mHasStart = LocationSignalHub.getInstance().requestPassiveUpdates(gnssListener, AmapContext.getWorkLooper());
                }

                if (modeListener != null && mHasStart) {
                    modeListener.startListening();
                }

                if (loseListener != null && mHasStart) {
                    // Setting lastFixTime to now makes the lose timeout count from the new
                    // request, not from a fix made before it.
                    loseListener.lastFixTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                    MessageCenter.addStatListener(loseListener);
                }

                if (!mHasStart) {
                    // After a failure the values go back to MAX_VALUE, so they match the "no
                    // request" state.
                    minTime = Long.MAX_VALUE;
                    minDistance = Double.MAX_VALUE;
                } else {
                    locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
                }
            }
        } else if ((getSize() == 0) && mHasStart) {
            // The last client is gone, so the request and both helpers are torn down.
            mHasStart = false;
            minTime = Long.MAX_VALUE;
            minDistance = Double.MAX_VALUE;
            removeLocationUpdates();
            // reset监听器
            if (modeListener != null) {
                modeListener.stopListening();
            }
            // lose监听器
            if (loseListener != null) {
                MessageCenter.removeStatListener(loseListener);
            }
        }
        // The hub is told after every recompute, whether or not anything changed.
        LocationSignalHub.getInstance().onListenChanged();
    }
}
