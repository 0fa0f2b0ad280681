/*
 * Decides for each incoming location whether GNSS processing should run, based on the fence the
 * location falls in, a per-fence device model and a timeout. process() registers one GnssSession
 * as algorithm type 0 with GnssAlgoManager when entering a usable fence and removes it when
 * leaving or timing out. The session reports status back through its LocationReporter, which
 * updates gnssActive and can suppress the fence. While a fence is not ready, network locations are
 * requested and forwarded to the manager as UTC locations. process() returns 1 while GNSS is
 * active, 3 when set up but inactive or not ready, and 2 otherwise.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.GnssConfig;
import com.amap.location.gnss.algo.GnssSession;
import com.amap.location.gnss.algo.LocationReporter;
import com.amap.location.gnss.algo.assist.GnssFenceManager;
import com.amap.location.gnss.algo.assist.ModelLoader2;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

public class GnssLocationFuser {
    private AmapHandler handler;
    private GnssAlgoManager gnssManager;
    private ModelLoader2 locationFilter;
    private GnssFenceManager dataProvider;
    /**
     * Wall time used for the timeout; set when a session starts and when the session goes from
     * active to inactive, and cleared to 0 when leaving the fence.
     */
    private long lastTime;

    private boolean started = false;
    private boolean listening = false;

    private GnssSession gnssTracker = new GnssSession();
    /**
     * Built by loadDeviceKey as the lowercase brand, a dot, and the lowercase model with spaces
     * turned to dashes, e.g. brand "Brand" and model "Model A1" give "brand.model-a1"; stays empty
     * if either is missing.
     */
    private String deviceKey = "";
    private boolean gnssActive = false;

    private NetworkLocationListener networkListener = new NetworkLocationListener(64) {
        @Override
        public void onLocationChanged(AmapLocationNetwork amapLocation, AmapFps amapFps) {
            if (amapLocation == null || !amapLocation.isCorrect()) {
                return;
            }
            if (gnssManager != null) {
                gnssManager.onUtcLocation(amapLocation);
            }
        }
    };

    public GnssLocationFuser(AmapLooper looper, GnssAlgoManager manager) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        gnssManager = manager;
        dataProvider = new GnssFenceManager(looper);
        locationFilter = new ModelLoader2(handler);
        // Status 2 marks GNSS active; 3 suppresses the fence and then stops as 4 does; 1 marks it
        // inactive and restarts the timeout clock only on an active-to-inactive change.
        gnssTracker.setSolver(new LocationReporter() {
            @Override
            public void onResult(int status, AmapLocation result) {
                switch (status) {
                    case 2:
                        gnssActive = true;
                        break;
                    case 3:
                        dataProvider.setSuppressed(true);
                        // falls through
                    case 4:
                        stopGnss();
                        break;
                    case 1:
                        if (gnssActive) {
                            lastTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                        }
                        gnssActive = false;
                        break;
                    default:
                        break;
                }
            }
        });
        loadDeviceKey();
    }

    private void loadDeviceKey() {
        String model = HeaderConfig.getDeviceMode();
        String brand = HeaderConfig.getBrand();
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(brand)) {
            return;
        }
        String macro = model.replaceAll(" ", "-").toLowerCase();
        deviceKey = brand.toLowerCase() + "." + macro;
    }

    public int process(AmapLocation amapLocation) {
        if (!GnssConfig.rtkEnable || HeaderConfig.getSystemVersionInt() < 26 || amapLocation == null) {
            return 2;
        }
        if (!dataProvider.isInFence(amapLocation)) {
            stopGnss();
            lastTime = 0;
            return 2;
        }
        // The model key joins the fence id with the device key, e.g. fence "f1" gives
        // "f1.brand.model-a1"; until that model is loaded nothing else starts.
        String deviceKey = dataProvider.getCurrentFence().fenceId + "." + this.deviceKey;
        locationFilter.load(dataProvider.getCurrentFence().fenceId, deviceKey);
        if (!locationFilter.isLoaded()) {
            return 2;
        }
        // The timeout only applies while inactive after a start or a drop; e.g. if rtkTimeout were
        // 30000 and lastTime 10000, a call at 40001 stops the session and suppresses the fence.
        if (!gnssActive && lastTime != 0
                && AmapContext.getPlatformStatus().getCurrentTimeMillis() - lastTime > GnssConfig.rtkTimeout) {
            stopGnss();
            dataProvider.setSuppressed(true);
            return 2;
        }
        startGnss();
        // While active, the location's subtype is relabelled to 772 unless it already carries 768.
        if (gnssActive && amapLocation.getSubType() != 768) {
            amapLocation.setSubType(772);
        }
        if (!dataProvider.getCurrentFence().ready) {
            startNetworkUpdates();
            return 3;
        }
        if (gnssActive && dataProvider.getCurrentFence() != null) {
            UpTunnel.reportBlockData(100772, dataProvider.getCurrentFence().reportInfo.getBytes());
        }
        return gnssActive ? 1 : 3;
    }

    /**
     * Only the first call after a stop pushes the fence's thresholds, results and id into the
     * session and registers it; later calls just keep started true.
     */
    private void startGnss() {
        if (!started) {
            gnssActive = false;
            lastTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            gnssTracker.setThresholds(dataProvider.getCurrentFence().thresholds);
            gnssTracker.setResults(dataProvider.getCurrentFence().results);
            gnssTracker.setSource(dataProvider.getCurrentFence().fenceId);
            if (gnssManager != null) {
                gnssManager.addAlgo(0, gnssTracker);
            }
        }
        started = true;
    }

    /**
     * Removes the type 0 session from the manager and stops network updates; repeated calls do
     * nothing beyond clearing started.
     */
    private void stopGnss() {
        if (started) {
            if (gnssManager != null) {
                gnssManager.removeAlgo(0);
            }
            gnssActive = false;
            stopNetworkUpdates();
        }
        started = false;
    }

    /**
     * Requests online-only network locations every 3000 ms on this handler's looper, once until
     * stopNetworkUpdates.
     */
    private void startNetworkUpdates() {
        if (!listening && handler != null) {
            networkListener.setInterval(3000);
            networkListener.setOnlayOnline(true);
            AmapContext.getNetworkLocator().requestLocationUpdates(networkListener,
                    false, handler.getLooper());
            listening = true;
        }
    }

    private void stopNetworkUpdates() {
        if (listening) {
            AmapContext.getNetworkLocator().removeUpdates(networkListener);
        }
        listening = false;
    }

}
