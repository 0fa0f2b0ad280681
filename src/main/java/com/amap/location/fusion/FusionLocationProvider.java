/*
 * Merges location requests from a main listener and an optional sub listener onto one
 * OriginalLocationProvider, and sends its callbacks to whichever listeners are enabled. Requests
 * go through updateRequest, which checks the type on the caller's thread and then applies it on
 * the handler's thread, skipping repeats and starting or stopping a 5-second statistics loop. Each
 * valid fix gets the latest local semantic appended and is dispatched. Fixes from the gps, network
 * and indoor providers also raise maxLocType, which the statistics loop reports and resets. In
 * continuous mode a 20-second timeout is re-armed on each such fix.
 */
package com.amap.location.fusion;

import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.fusion.iod.FusionConfig;
import com.amap.location.fusion.iod.LocationPostProcessor;
import com.amap.location.fusion.iod.LocationStatsCollector;
import com.amap.location.fusion.original.OriginalLocationProvider;
import com.amap.location.fusion.sensor.SensorProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.LocalSemantic;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.sensor.ISensorListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionLocationProvider {

    /**
     * Only written by setInstance; volatile so that a reference set on one thread is seen by
     * others.
     */
    private static volatile FusionLocationProvider instance;

    /**
     * Type of the request last applied on the handler thread, where 0 means updates are removed;
     * together with lastRequestTime and minDistance it is used to drop repeated requests.
     */
    private int currentType = 0;
    private long requestTime;
    private float requestDistance;
    private OriginalLocationProvider originalProvider;
    private volatile LocationReportCallback subLocationCallback;
    private boolean reportingEnabled = false;
    private AmapHandler handler;
    /**
     * Best kind of fix seen since the last statistics run: -1 means none, and Integer.MAX_VALUE
     * (indoor) is final until the loop resets it.
     */
    private int maxLocType = -1;
    private long lastRequestTime;
    private float minDistance;
    private boolean mainEnabled = false;
    private boolean subEnabled = false;
    private AmapLocationListener subListener;
    /**
     * Re-applied together with requestTime and requestDistance when the main listener leaves while
     * the sub listener is still enabled.
     */
    private int requestType = 0;

    public boolean enabled = true;

    private FusionListener locationCallback = new FusionListener() {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Invalid fixes are dropped before any statistics, semantic tagging or dispatch.
            if (!AmapLocation.isLocationCorrect(location)) {
                ALLog.w("locprovider", "outdoor loc is null");
                return;
            }
            LocationStatsCollector.getInstance().onLocation(location);
            // The semantic is appended before dispatch so that every listener receives the tagged
            // location.
            FusionLocationProvider.this.appendLocalSemantic(location);
            FusionLocationProvider.this.dispatchLocation(location);

            // Only these three providers count toward maxLocType and post-processing, and only
            // they push the timeout back.
            if ("gps".equals(location.getProvider())
                    || "network".equals(location.getProvider())
                    || "indoor".equals(location.getProvider())) {

                FusionLocationProvider.this.updateMaxLocType(location);
                LocationPostProcessor.getInstance().onLocationChanged(location);

                // Any pending timeout is removed before posting, so at most one is queued and it
                // fires 20 seconds after the last counted fix.
                if (continuous) {
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 20 * 1000L);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            FusionLocationProvider.this.dispatchProviderDisabled(provider);
            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }

        @Override
        public void onProviderEnabled(String provider) {
            FusionLocationProvider.this.dispatchProviderEnabled(provider);
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onStatusChanged(String s, int i) {
            FusionLocationProvider.this.dispatchStatusChanged(s, i);
        }

        @Override
        public void onSubLocationReport(AmapLocation location) {
            // Sub reports go only to the main listener, and only while the main request is active.
            if (mainEnabled) {
                mainListener.onSubLocationReport(location);
            }
        }
    };

    /**
     * Uses the normal status path, so both enabled listeners get status "loc-timeout" with code 0;
     * a listener exception is logged rather than escaping the handler.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                locationCallback.onStatusChanged("loc-timeout", 0);
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    };

    /**
     * Reports maxLocType as one counter, resets it to -1 and reschedules itself every 5 seconds;
     * after reportingEnabled turns false, the next run returns without rescheduling, which ends
     * the loop.
     */
    private Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            if (!reportingEnabled) {
                return;
            }
            switch (maxLocType) {
                case 1:
                    UpTunnel.addCount(100106);
                    break;
                case 2:
                    UpTunnel.addCount(100107);
                    break;
                case 3:
                    UpTunnel.addCount(100108);
                    break;
                case 4:
                    UpTunnel.addCount(100105);
                    break;
                case 5:
                    UpTunnel.addCount(100104);
                    break;
                case Integer.MAX_VALUE:
                    UpTunnel.addCount(100111);
                    break;
                case -1:
                    UpTunnel.addCount(100109);
                    break;
                case 0:
                    UpTunnel.addCount(100112);
                    break;
            }
            // Counts windows in which GNSS was enabled but no gps fix arrived.
            if (AmapContext.getSignalManager().getGnss().isGnssEnable() && maxLocType != 5) {
                UpTunnel.addCount(100214);
            }
            maxLocType = -1;
            handler.postDelayed(this, 5000);
        }
    };

    private boolean continuous;
    private AmapLocationListener mainListener;

    /**
     * The handler runs on the supplied looper, and all request changes and timers are serialized
     * on it. In continuous mode the stats collector starts one second after construction.
     */
    public FusionLocationProvider(AmapLocationListener listener,
                                  boolean continuous, AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.continuous = continuous;
        mainListener = listener;
        JSONObject config = FusionConfig.buildRequestParams();
        originalProvider = new OriginalLocationProvider(continuous, locationCallback, config, looper);

        SensorProxy.getInstance().start4();

        if (continuous) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationStatsCollector.getInstance().start(looper, continuous);
                }
            }, 1000L);
        }
    }

    /**
     * Like the other dispatch methods: the main listener is called only while mainEnabled is true,
     * and the sub listener only when subEnabled is true and it is non-null.
     */
    private void dispatchProviderEnabled(String s) {
        if (mainEnabled) {
            mainListener.onProviderEnabled(s);
        }

        if (subEnabled && subListener != null) {
            subListener.onProviderEnabled(s);
        }
    }

    private void dispatchProviderDisabled(String s) {
        if (mainEnabled) {
            mainListener.onProviderDisabled(s);
        }

        if (subEnabled && subListener != null) {
            subListener.onProviderDisabled(s);
        }
    }

    private void dispatchStatusChanged(String s, int i) {
        if (mainEnabled) {
            mainListener.onStatusChanged(s, i);
        }

        if (subEnabled && subListener != null) {
            subListener.onStatusChanged(s, i);
        }
    }

    private void dispatchLocation(AmapLocation location) {
        if (mainEnabled) {
            mainListener.onLocationChanged(location);
        }

        if (subEnabled && subListener != null) {
            subListener.onLocationChanged(location);
        }

        // Counts gps fixes of type 0. When both listeners are enabled, only the main counters are
        // added, because the sub branch is an else.
        if (location != null
                && "gps".equals(location.getProvider())) {
            if (location.getType() == 0) {
                if (mainEnabled) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ?
                            102214 : 102209);
                    if (MessageCenter.onDriveNavi()) {
                        UpTunnel.addCount(MessageCenter.isMainProcess() ?
                                102314 : 102309);
                    }
                } else if (subEnabled) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ?
                            102216 : 102217);
                    if (MessageCenter.onDriveNavi()) {
                        UpTunnel.addCount(MessageCenter.isMainProcess() ?
                                102316 : 102317);
                    }
                }
            }
        }
    }

    /**
     * Semantics are held as a JSON array string. A non-zero-source entry is replaced by the
     * current local semantic, for example [{"source":0},{"source":2}] becomes
     * [{"source":0},{"source":S,"scenes":...}]. A parse or put error is logged and leaves the
     * location's semantics unchanged, because setSemantics is the last step.
     */
    private void appendLocalSemantic(AmapLocation location) {
        LocalSemantic localSemantic = MessageCenter.getLastLocalSemantic();
        if (location == null || localSemantic == null) {
            return;
        }

        try {
            String semantics = location.getSemantics();
            JSONArray array;
            // An empty string or "{}" is treated as having no entries, so a new array is started.
            if (!TextUtils.isEmpty(semantics) && !semantics.equals("{}")) {
                array = new JSONArray(semantics);

                // drop the first entry that came from a non-zero source
                int index = -1;
                int i = 0;
                for (; i < array.length(); i++) {
                    JSONObject temp = array.optJSONObject(i);
                    int source = temp.optInt("source", 0);
                    if (source != 0) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    array.remove(index);
                }
            } else {
                array = new JSONArray();
            }

            JSONObject object = new JSONObject();
            object.put("source", localSemantic.source);
            object.put("scenes", localSemantic.scene);

            array.put(object);

            location.setSemantics(array.toString());
        } catch (Exception e) {
            ALLog.e("locprovider", e);
        }
    }

    /**
     * Ranks fixes as indoor (Integer.MAX_VALUE) > gps (5) > network, where network locType 1→4,
     * 4→3, 3→2, 2→1 and any other value →0. The value only ever rises; for example, a network fix
     * with locType 1 gives 4, and a later gps fix raises it to 5.
     */
    private void updateMaxLocType(AmapLocation location) {
        if (maxLocType == Integer.MAX_VALUE) {
            return;
        }

        String provider = location.getProvider();
        int type = 0;
        if ("indoor".equals(provider)) {
            type = Integer.MAX_VALUE;
        } else if ("gps".equals(provider)) {
            type = 5;
        } else if (location instanceof AmapLocationNetwork) {
            int locType = ((AmapLocationNetwork) location).getLocType();
            switch (locType) {
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 1;
                    break;
                case 3:
                    type = 2;
                    break;
                case 4:
                    type = 3;
                    break;
            }
        } else {
            ALLog.w("locprovider", "unknow provider " + provider);
        }

        if (maxLocType < type) {
            maxLocType = type;
        }
    }


    public static void setInstance(FusionLocationProvider provider) {
        instance = provider;
    }

    /**
     * Marks the main listener active and takes the provider out of sub-only mode before applying
     * the request. isSensor switches the sensor proxy to mode 2.
     */
    public synchronized void requestFromMain(int type, long time, float distance, boolean isSensor, boolean appBackground) {
        mainEnabled = true;
        originalProvider.setSubOnly(false);
        updateRequest(type, time, distance, appBackground);

        if (isSensor) {
            SensorProxy.getInstance().requestMode(2);
        }

        ALLog.i("locprovider", "requestFromMain:" + mainEnabled + "," + subEnabled);
    }

    /**
     * Arguments are checked synchronously, so a type outside 0..7 or the indoor type 4 throws on
     * the caller's thread. All state changes happen later on the handler thread.
     */
    private void updateRequest(final int type, final long time, final float distance, final boolean subForeground) {
        if (type < 0 || type > 7) {
            throw new IllegalArgumentException("wrong location type:" + type);
        }
        if (type == 4) {
            throw new IllegalArgumentException("type indoor is not used alone");
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Repeats of the applied (type, time, distance) do nothing; distance is compared
                // exactly.
                if (type == currentType
                        && time == lastRequestTime
                        && distance == minDistance) {
                    return;
                }

                // Type 0 stops updates. Clearing reportingEnabled lets the statistics loop end on
                // its next run.
                if (type == 0) {
                    reportingEnabled = false;
                    if (originalProvider != null) {
                        originalProvider.removeUpdates();
                    }
                } else {
                    reportingEnabled = true;
                    // Starts a fresh 5-second window. Removing the pending task first keeps only
                    // one statistics loop scheduled.
                    maxLocType = -1;
                    handler.removeCallbacks(statsTask);
                    handler.postDelayed(statsTask, 5 * 1000L);

                    if (originalProvider != null) {
                        originalProvider.requestUpdates(type, time);
                    }
                }

                // Saved only after the change is applied, so the repeat check compares against
                // what the provider actually received.
                currentType = type;
                lastRequestTime = time;
                minDistance = distance;
            }
        });
    }

    /**
     * If the sub listener is still enabled, the provider is set to sub-only and the stored sub
     * request is applied again. Otherwise every request is removed. The sensor mode drops to 0 in
     * both cases.
     */
    public synchronized void removeFromMain() {
        mainEnabled = false;
        if (subEnabled) {
            originalProvider.setSubOnly(true);
            updateRequest(requestType, requestTime, requestDistance, false);
        } else {
            removeAllRequests();
        }

        SensorProxy.getInstance().requestMode(0);
        ALLog.i("locprovider", "removeFromMain:" + mainEnabled + "," + subEnabled);
    }

    private void removeAllRequests() {
        // This clears the timeout, the statistics loop, a deferred collector start and any queued
        // request runnables. It must run before updateRequest posts its stop, or the stop would be
        // cancelled too.
        handler.removeCallbacksAndMessages(null);
        updateRequest(0, 0, 0, false);
        LocationStatsCollector.getInstance().stop();
    }

    public void setGnssSatelliteListener(IGnssSatelliteListener gnssSatelliteListener) {
        originalProvider.setGnssSatelliteListener(gnssSatelliteListener);
    }

    public void setSensorListener(ISensorListener sensorListener) {
        SensorProxy.getInstance().setSensorListener(sensorListener);
    }

    public void setSubLocationCallback(LocationReportCallback callback) {
        subLocationCallback = callback;
    }

    public void setOriginalEnabled(boolean enabled) {
        originalProvider.setEnabled(enabled);
    }

    /**
     * Entering the background notifies the provider and adds a counter for the strongest location
     * permission held, with fine checked before coarse.
     */
    public void setBackground(boolean isBackground) {
        if (isBackground) {
            originalProvider.onEnterBackground();
            UpTunnel.addCount(100757);
            if (AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
                UpTunnel.addCount(100759);
            } else if (AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
                UpTunnel.addCount(100760);
            } else {
                UpTunnel.addCount(100761);
            }
        } else {
            UpTunnel.addCount(100758);
        }
    }
}
