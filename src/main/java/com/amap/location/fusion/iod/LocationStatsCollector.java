/*
 * Singleton front that forwards location events to one strategy chosen at start. Until start
 * succeeds the strategy is null, and every forwarding method does nothing. start returns early
 * unless isGpsByPass is true. Otherwise it resets any previous strategy, reads the cloud "inout"
 * config, builds IodDiscern2 or IodDiscern from it and starts that on the given looper. Listener
 * adapts the older method set onto FusionListener through default methods.
 */
package com.amap.location.fusion.iod;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;

import org.json.JSONObject;

/**
 * iod统计收集
 */
public class LocationStatsCollector {

    /**
     * Volatile together with the double check in getInstance, so the instance is created once and
     * seen fully built by other threads.
     */
    private static volatile LocationStatsCollector instance;
    private static Object lock = new Object();

    private FusionListener strategy;

    public static LocationStatsCollector getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocationStatsCollector();
                }
            }
        }
        return instance;
    }

    private LocationStatsCollector() {
    }

    /**
     * 定位通知
     */
    public void onLocation(AmapLocation location) {
        // Reads the field once into a local, so the null check and the call use the same object
        // even if start replaces it meanwhile.
        FusionListener strategy = this.strategy;
        if (strategy != null) {
            strategy.onLocation(location);
        }
    }

    /**
     * 刷出定位点回调
     *
     * @param location 刷到的定位点
     */
    public void onLocationFlushed(AmapLocation location) {
        FusionListener strategy = this.strategy;
        if (strategy != null) {
            strategy.onLocationFlushed(location);
        }
    }

    /**
     * 定位通知
     */
    public void onLocationCached(AmapLocation location) {
        FusionListener strategy = this.strategy;
        if (strategy != null) {
            // The cached flag is always passed as true.
            strategy.onLocationCached(location, true);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        FusionListener strategy = this.strategy;
        if (strategy != null) {
            strategy.reset();
        }
    }

    public void start(AmapLooper amapLooper, boolean isGpsByPass) {
        if (!isGpsByPass) {
            return;
        }

        // Resets the strategy from a previous start, if any, before it is replaced below.
        reset();

        // Defaults when keys are absent: iod false, interval 2000, rgm true, filter_ins true,
        // osd_scene "".
        JSONObject config = AmapCloudManager.getInstance().getCloud("inout", new JSONObject());

        boolean iodNew = config.optBoolean("iod", false);
        int interval = config.optInt("interval", 2000);
        boolean rgm = config.optBoolean("rgm", true);
        boolean filterIns = config.optBoolean("filter_ins", true);
        String osdScene = config.optString("osd_scene", "");

        // Example: {"iod":true,"interval":1000} gives IodDiscern2(1000, true, true, ""). An empty
        // config gives IodDiscern(2000, true, true, "").
        strategy = iodNew ? new IodDiscern2(interval, rgm, filterIns, osdScene) : new IodDiscern(interval, rgm, filterIns, osdScene);
        strategy.start(amapLooper);
    }

    /**
     * 控制iod是否开启相关功能
     *
     * @param enabled 是否开启相关功能
     */
    public void setEnabled(boolean enabled) {
        FusionListener strategy = this.strategy;
        if (strategy != null) {
            strategy.setEnabled(enabled);
        }
    }

    public void stop() {
        FusionListener strategy = this.strategy;
        if (strategy != null) {
            strategy.stop();
        }
    }

    public interface FusionListener {
        void start(AmapLooper amapLooper);

        void setEnabled(boolean enabled);

        void stop();

        void onLocation(AmapLocation location);

        void onLocationFlushed(AmapLocation location);

        void onLocationCached(AmapLocation location, boolean cached);

        void reset();
    }

    /** The older strategy shape that IodDiscern implements, bridged onto FusionListener. */
    public interface Listener extends FusionListener {
        void init(AmapLooper amapLooper);

        void setStickyScene(boolean stickyScene);

        void onRawLocation(AmapLocation location);

        void onNetworkLocation(AmapLocation location, boolean isForce);

        /**
         * The defaults map start to init, setEnabled to setStickyScene, onLocationFlushed to
         * onRawLocation, and onLocationCached to onNetworkLocation, with cached passed as isForce.
         */
        default void start(AmapLooper amapLooper) { init(amapLooper); }

        default void setEnabled(boolean enabled) { setStickyScene(enabled); }

        default void onLocationFlushed(AmapLocation location) { onRawLocation(location); }

        default void onLocationCached(AmapLocation location, boolean cached) { onNetworkLocation(location, cached); }
    }
}
