/*
 * Base for indoor locators that share the network locator registered in AmapContext. startLocation
 * registers a location listener and a MessageCenter stat listener, and stopLocation removes both.
 * A fix is dropped if AbstractLocator's filter rejects it; otherwise the subclass's
 * isIndoorLocation decides and tags it. Accepted fixes are reported with provider "indoor" and
 * GCJ-02 coordinates as extra attributes. Tuning values are read from the "indoorconfig" cloud
 * entry in the base constructor, before subclass constructors use them.
 */
package com.amap.location.fusion.original.specific.indoor;

import com.amap.location.protocol.common.CoordinateTransform;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.coord.OffsetVersion3;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

/**
 * 定位引擎基类
 */
public abstract class IndoorLocator extends AbstractLocator {

    /**
     * Read once per instance in the constructor, so later cloud changes do not reach an existing
     * locator.
     */
    protected final int naviInterval;
    protected final int unnaInterval;
    protected final int wifiRequestInterval;
    protected final int wifiScanInterval;
    protected final String wifiSortStr;
    /**
     * Subclasses append a suffix so log lines name the variant, e.g. "amap_indoor_wifi".
     */
    protected String tag = "amap_indoor";
    protected NetworkLocationListener locationListener = new NetworkLocationListener(1024) {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps amapFps) {
            // Rejected fixes go to the same counter as non-indoor fixes in handleIndoorLocation.
            if (IndoorLocator.this.filter(location)) {
                UpTunnel.addCount(102141);
                return;
            }
            handleIndoorLocation(location);
        }
    };
    private MessageCenterListener statListener = new MessageCenterListener() {
        @Override
        public long getAction() {
            return 4L;
        }

        @Override
        public void onChange(int event) {
            // Only event 4 is handled, the same value getAction returns, and it makes the subclass
            // apply its current intervals.
            switch (event) {
                case 4:
                    IndoorLocator.this.refresh();

                    break;

                default:
                    break;
            }

        }
    };

    public abstract void refresh();

    public IndoorLocator() {
        // Missing keys fall back to defaults: 400 and 800 for the Bluetooth intervals, 1000 for
        // the wifi request and scan intervals, and "rssi" for sorting.
        JSONObject extra = AmapCloudManager.getInstance().getCloud("indoorconfig", new JSONObject());
        naviInterval = extra.optInt("bl_navi_ter", 400);
        unnaInterval = extra.optInt("bl_unna_ter", 800);
        wifiRequestInterval = extra.optInt("wi_req_ter", 1000);
        wifiScanInterval = extra.optInt("wi_scan_ter", 1000);
        wifiSortStr = extra.optString("wifi_sort_str", "rssi");
        // This is a static field, so every indoor locator that is constructed overwrites the
        // window size for all users of CoordinateTransform.
        CoordinateTransform.WIFI_WINDOW_SIZE = extra.optInt("wifi_window", 5);
    }

    public abstract boolean isIndoorLocation(AmapLocationNetwork location);

    public void handleIndoorLocation(AmapLocationNetwork location) {
        if (isIndoorLocation(location)) {
            AmapLocation outLocation = new AmapLocation(location);
            outLocation.setProvider("indoor");
            // The fix's own coordinates stay as delivered and the GCJ-02 pair is added as options;
            // the indices below show geoPoint holds longitude and then latitude.
            double[] geoPoint = OffsetVersion3.wgs84ToGcj02(outLocation.getLongitude(),
                    outLocation.getLatitude());
            outLocation.putOptAttr("hasgcj", true);
            outLocation.putOptAttr("gcjlat", geoPoint[1]);
            outLocation.putOptAttr("gcjlng", geoPoint[0]);
            report(outLocation);
            UpTunnel.addCount(100207);
            UpTunnel.addCount(102140);
        } else {
            UpTunnel.addCount(102141);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isRunning() {
        // Running state is only whether start was requested; there is no separate flag.
        return hasStart();
    }

    @Override
    public void release() {
    }

    @Override
    public void startLocation() {
        ALLog.s(tag, "req amap indoor");
        // The stat listener is attached only between start and stop, so navigation events trigger
        // refresh only for a started locator.
        MessageCenter.addStatListener(statListener);
        AmapContext.getNetworkLocator().requestLocationUpdates(locationListener, false,
                AmapContext.getWorkLooper());
    }

    @Override
    public void stopLocation() {
        ALLog.s(tag, "remove amap indoor");
        MessageCenter.removeStatListener(statListener);
        AmapContext.getNetworkLocator().removeUpdates(locationListener);
    }

}
