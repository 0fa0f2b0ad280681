/*
 * Turns passive GPS fixes into fusion records that pair each location with a Wi-Fi snapshot,
 * connection and telephony details and the current cell list, and hands them to a GnssListener
 * along with satellite updates. start registers a passive location listener and a satellite
 * callback on the looper. The first accepted fix starts the Wi-Fi and cell scanners, and each
 * accepted fix pushes back a 30-second stopTask that shuts them down once fixes stop. Satellite
 * counts gate Wi-Fi scanning, and stop unregisters both callbacks and queues stopTask with no
 * delay.
 */
package com.amap.location.signal;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.fusion.model.FusionRecord;
import com.amap.location.util.LocationUtils;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

public class GnssCollector {

    /**
     * Serialises start and stop against each other; the listener callbacks do not take it.
     */
    private final Object locationLock = new Object();
    /**
     * Set by start and cleared by stop; a fix delivered after stop is dropped before any other
     * check.
     */
    private boolean running;
    /**
     * Starts false, so a first report below 4 satellites cancels scans while a first report of 4
     * or more changes nothing.
     */
    private boolean fewSatellites;
    private WifiScanner wifiScanner;
    private CellScanner cellScanner;
    /**
     * True between startCollecting and stopCollecting; it keeps either call from starting or
     * stopping the scanners twice.
     */
    private boolean initialized = false;
    private GnssListener listener;
    private AmapHandler handler;
    private AmapLocationListener locationListener = new AmapLocationListener("collection") {
        public void onLocationChanged(AmapLocation location) {
            if (location != null && "gps".equals(location.getProvider())) {
                if (!running) {
                    return;
                }
                // A block state of 1, a subtype of 768 or a dim-location state each drop the fix
                // without touching the scanners or the stop timer.
                boolean gnssBlocked = GnssBlockState.getGnssBlockState() == 1;
                boolean locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
                if (!gnssBlocked && location.getSubType() != 768 && !locationDim) {
                    try {
                        // Invalid fixes also leave the stop timer alone, so the scanners stop 30
                        // seconds after the last valid fix.
                        if (!LocationUtils.isValid(location)) {
                            return;
                        }
                        if (handler != null) {
                            // Removing first keeps one pending stopTask; fixes at 0 s and 10 s
                            // with none after stop the scanners at 40 s.
                            handler.removeCallbacks(stopTask);
                            handler.postDelayed(stopTask, 30000L);
                        }

                        startCollecting();
                        if (listener != null) {
                            // The snapshot holds its own copy of the result list, so later scans
                            // do not change this record.
                            WifiScanner.WifiSnapshot wifiList = wifiScanner.snapshot();
                            FusionRecord record = new FusionRecord();
                            record.location = location;
                            record.wifis = wifiList.wifis;
                            record.connectedMac = wifiScanner.getConnectedMac();
                            record.wifiEnabled = wifiScanner.isWifiAvailable();
                            record.wifiTimestamp = wifiList.timestamp;
                            record.networkType = (byte) AmapContext.getSignalManager().getTelephony().getNetworkType();
                            record.networkOperator = AmapContext.getSignalManager().getTelephony().getNetworkOperator();
                            // Called after startCollecting, so the cell listener is registered;
                            // getCells refetches if its list is older than 20 seconds.
                            record.cells = cellScanner.getCells();
                            record.airplaneMode = cellScanner.isAirplaneMode();
                            listener.onLocation(location, record);
                        }
                    } catch (Throwable t) {
                        ALLog.e("SignalWrapper", t);
                    }
                }

            }
        }

        public void onStatusChanged(String provider, int status) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };
    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        public void onStarted() {
        }

        public void onStopped() {
        }

        public void onFirstFix(int ttffMillis) {
        }

        public void onSatelliteChanged(int satelliteCount, float averageSnr, List<AmapSatellite> satellites) {
            // The scan gate is updated before satellites are forwarded, even when no listener is
            // set.
            GnssCollector.this.updateSatelliteState(satelliteCount);
            if (GnssCollector.this.listener != null) {
                GnssCollector.this.listener.onSatellites(satelliteCount, averageSnr, satellites);
            }

        }
    };
    private Runnable stopTask = new Runnable() {
        public void run() {
            GnssCollector.this.stopCollecting();
        }
    };
    private AmapLooper looper;

    /**
     * Both scanners and the stop handler share one looper; no scanner runs until the first
     * accepted fix.
     */
    public GnssCollector(CollectConfig.HotGridConfig config, GnssListener listener, AmapLooper looper) {
        this.looper = looper;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.listener = listener;
        this.wifiScanner = new WifiScanner(config, looper);
        this.cellScanner = new CellScanner(config, looper);
    }

    // Wi-Fi scans are paused while fewer than 4 satellites are reported
    private void updateSatelliteState(int satelliteCount) {
        // Example: counts 3, 5, 5 cancel scans, then schedule one, then do nothing because the
        // state did not change.
        boolean isFew = satelliteCount < 4;
        if (this.fewSatellites != isFew) {
            this.fewSatellites = isFew;
            if (this.fewSatellites) {
                this.wifiScanner.cancelScan();
            } else {
                this.wifiScanner.scheduleScan();
            }
        }

    }

    /**
     * Called on every accepted fix; the flag makes every call after the first a no-op.
     */
    private void startCollecting() {
        if (!initialized) {
            wifiScanner.start();
            cellScanner.start();
        }
        initialized = true;
    }

    /**
     * Runs from stopTask after 30 seconds without a valid fix, or immediately after stop; public
     * so it can also be called directly.
     */
    public void stopCollecting() {
        if (initialized) {
            cellScanner.stop();
            wifiScanner.stop();
        }
        initialized = false;
    }

    public void start() {
        synchronized (locationLock) {
            this.running = true;
            try {
                // Mock filtering is switched on before the passive request, so the first delivery
                // already uses it.
                locationListener.setFilterMock(true);
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(locationListener, looper);
                AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
            } catch (Throwable t) {
                ALLog.e("SignalWrapper", t);
            }
        }
    }

    public void stop() {
        synchronized (locationLock) {
            this.running = false;
            try {
                AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
                if (this.handler != null) {
                    this.handler.removeCallbacks(stopTask);
                    // Queues stopTask with no delay rather than calling stopCollecting directly,
                    // so the scanners are stopped through the handler, and any timer still pending
                    // is dropped first.
                    this.handler.postDelayed(stopTask, 0L);
                }
            } catch (SecurityException secEx) {
                ALLog.d(secEx);
            } catch (Throwable t) {
                ALLog.e("SignalWrapper", t);
            }
        }
    }

    /**
     * Both methods are called from the listener callbacks on the collector's looper.
     */
    public interface GnssListener {

        void onSatellites(int satelliteCount, float averageSnr, List<AmapSatellite> satellites);

        void onLocation(AmapLocation location, FusionRecord record);
    }
}
