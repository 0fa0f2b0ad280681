/*
 * Wraps a NetworkLocator as a fusion locator. The constructor builds LocationParams from header
 * and cloud config and starts the engine, and startLocation and stopLocation add and remove a
 * single listener. That listener checks each delivered network fix, smooths it through a
 * LocationCache while the app is in background, tags it with source "amapnl", reports it and
 * counts it. The indoor flag and the foreground, low-power and wifi-scan settings go into the
 * NetworkLocatorSettings held in params.settings. stopIfForeign uses the "amapnl" tag to tell this
 * locator's own fixes from others.
 */
package com.amap.location.fusion.original.network;

import com.amap.location.fusion.config.CloudConfigParser;
import com.amap.location.fusion.config.NetworkLocatorSettings;
import com.amap.location.fusion.iod.LocationCache;
import com.amap.location.fusion.original.BaseLocator;
import com.amap.location.networklocator.LocationParams;
import com.amap.location.networklocator.NetworkLocator;
import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class NetworkFusionLocator extends BaseLocator {
    /**
     * Built once in the constructor; several methods cast its settings object to
     * NetworkLocatorSettings to change engine behaviour later.
     */
    private LocationParams params;

    private NetworkLocator locator;

    /**
     * Filters fixes in background and only records them in foreground; stopLocation empties it, so
     * a new session starts with no old fixes.
     */
    private LocationCache shakeFilter = new LocationCache();

    /**
     * Filter code of the previous background fix, so the 110113 event is sent only when the code
     * changes; it is -1 before any fix.
     */
    private int lastCode = -1;

    private AmapLooper looper;

    private boolean inForeground = false;

    /**
     * Starts false, so settings are first written on the first indoor fix, not on every outdoor
     * one.
     */
    private boolean lastIndoor = false;

    private NetworkLocationListener listener = new NetworkLocationListener(1) {

        // counts the delivered location by its location type
        private void countLocType(AmapLocationNetwork location) {
            int type = location.getLocType();
            // Types 2 and 3 each also add to counter 107, so it totals both; any other type adds
            // nothing.
            switch (type) {
                case 1:
                    UpTunnel.addCount(108);
                    break;
                case 2:
                    UpTunnel.addCount(100042);
                    UpTunnel.addCount(107);
                    break;
                case 3:
                    UpTunnel.addCount(100048);
                    UpTunnel.addCount(107);
                    break;
                case 4:
                    UpTunnel.addCount(100044);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            String locLog = TextUtils.getLocationLog(location);
            // A null or incorrect fix is only counted and logged, never reported; locLog is built
            // first so both branches can log the raw fix.
            if (location != null && location.isCorrect()) {
                //前台不过滤
                if (!inForeground) {
                    long oriTime = location.getLocationUtcTime();
                    // filter may hand back a different fix; oriTime keeps the raw fix's time so a
                    // swap shows up as a changed timestamp.
                    location = shakeFilter.filter(location);
                    int filterCode = shakeFilter.getFilterCode();
                    if (location != null
                            && location.getLocationUtcTime() != oriTime) {
                        // A swapped-in fix is marked with setLast and setFilterOther so consumers
                        // can tell it from a fresh one.
                        location.setLast(true);
                        location.setFilterOther(true);
                        UpTunnel.addCount(100231);
                        ALLog.i("netloc", "net loc filter shake:" + locLog);
                        // Sent only when the code differs from the previous fix's, e.g. swaps with
                        // codes 2, 2, 5 after lastCode -1 send events for the first 2 and for 5.
                        if (filterCode != lastCode) {
                            String content = "code:" + filterCode + "|" + locLog + "|" + TextUtils.getLocationLog(location);
                            UpTunnel.reportEvent(110113,
                                    content.getBytes());
                        }
                    }
                    // Updated for every background fix, swapped or not, so a change is measured
                    // against the last fix seen.
                    lastCode = filterCode;
                } else {
                    // Foreground fixes pass unfiltered but are still added, so the cache is
                    // current when filtering resumes.
                    shakeFilter.add(location);
                }
                RecentLocCache.getInstance().add(location);
                location.setSource("amapnl");
                // The reported fix may be the swapped-in one; the indoor flag and type counts come
                // from that same fix.
                NetworkFusionLocator.this.report(location);
                updateIndoorFlag(location);
                countLocType(location);
            } else {
                UpTunnel.addCount(112);
                ALLog.i("netloc", "receive wrong net loc:" + locLog);
            }
        }
    };

    private void updateIndoorFlag(AmapLocationNetwork location) {
        if (location == null) {
            return;
        }
        String retype = location.getRetype();
        String resubtype = location.getResubtype();
        // Indoor only for retype "-1" with resubtype "3"; any other pair, null included, counts as
        // outdoor.
        boolean curIndoor = "-1".equals(retype) && "3".equals(resubtype);
        // Written only on a change, e.g. outdoor, indoor, indoor, outdoor writes true and then
        // false.
        if (curIndoor != lastIndoor) {
            ((NetworkLocatorSettings) (params.settings)).setIndoorFlag(curIndoor);
            lastIndoor = curIndoor;
        }
    }

    public NetworkFusionLocator(boolean supportLocationChange, JSONObject ext, AmapLooper looper) {
        this.looper = looper;

        params = new LocationParams();
        params.license = HeaderConfig.getLicense();
        params.mapKey = HeaderConfig.getMapkey();
        // Product id 0 gets a fixed product name; every other id uses the process name.
        params.productName = (HeaderConfig.getProductId() == 0) ? "AmapSS_v2.0_R131029"
                : HeaderConfig.getProcessName();
        params.productVersion = HeaderConfig.getProductVersion();
        params.collVersion = HeaderConfig.getCollVersion();
        // Cloud config is parsed only for product ids 0, 3 and 8, but applyCloudConfig still runs
        // for every product.
        if (HeaderConfig.getProductId() == 0
                || HeaderConfig.getProductId() == 3 || HeaderConfig.getProductId() == 8) {
            params.cloudConfig = CloudConfigParser.parseCloudConfig(ext);
        }
        params.extra = CloudConfigParser.defaultConfig();
        params.settings = new NetworkLocatorSettings(supportLocationChange);
        params.allowOffline = false;
        params.allowOnline = true;
        CloudConfigParser.applyCloudConfig(ext, params.config,
                (NetworkLocatorSettings) params.settings);

        locator = new NetworkLocator(params);
        AmapContext.initNetworkLocator(locator);
        // The engine runs from construction and is registered with AmapContext, where the indoor
        // locators get their network locator; this locator's own updates begin only in
        // startLocation.
        locator.start();
    }

    private boolean running = false;

    /**
     * True at construction, so the first request asks for reverse geocoding; startLocation clears
     * it afterwards, so later requests ask only when HeaderConfig enables it.
     */
    private boolean reverseGeo = true;

    @Override
    public void init() {

    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {
        locator.destroy();
    }

    @Override
    public void startLocation() {
        // The running guard prevents registering the listener twice, since onResume may call this
        // repeatedly.
        if (!running) {
            running = true;
            listener.setInterval((int) getInterval());
            listener.setOnlayOnline(false);
            configureWifiScan();
            if (HeaderConfig.isLocationWithReverseGeo()) {
                reverseGeo = true;
            }
            locator.requestLocationUpdates(listener, reverseGeo, looper);
            reverseGeo = false;
            ALLog.i("netloc", "req net update");
        }
    }

    private void configureWifiScan() {
        listener.setWifiScanInterval(3 * 1000);
        // Connected-wifi scans run every 3 s during navigation and every 10 s otherwise; plain
        // scans stay at 3 s.
        listener.setWifiConnectScanInterval(MessageCenter.onNavi() ? 3 * 1000 : 10 * 1000);
    }

    @Override
    public void stopLocation() {
        if (running) {
            running = false;
            locator.removeUpdates(listener);
            shakeFilter.clear();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // Re-requests only if start was requested; when already running, startLocation's guard
        // makes this do nothing.
        if (hasStart()) {
            startLocation();
        }
    }

    @Override
    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
        // Without the system whitelist only inForeground changes, which still switches filtering;
        // the engine's foreground mode and scan intervals stay as they were.
        if (HeaderConfig.isAppHasSystemWhitelist()) {
            ((NetworkLocatorSettings) params.settings).setForegroundMode(inForeground);
            configureWifiScan();
        }
    }

    @Override
    public void stopIfForeign(AmapLocation loc) {
        // This locator's fixes carry source "amapnl", so only a fix from another source stops it;
        // null is ignored.
        if (loc == null || "amapnl".equals(loc.getSource())) {
            return;
        }
        if (hasStart()) {
            stopLocation();
        }
    }

    @Override
    public void setLowPower(boolean value) {
        ((NetworkLocatorSettings) (params.settings)).setLowPowerMode(value);
    }
}
