/*
 * Process-wide singleton that owns one OfflineCore along with the config and settings used to
 * build it. initialize stores the config and settings on first use and restarts the core on every
 * call. isReady gates offline locating and correction, so nothing reaches the core before
 * initialize, or after reset until initialize runs again. locateAndMerge runs an offline fix,
 * bumps success or failure counters per source, and copies address fields from a recent earlier
 * fix onto it.
 */
package com.amap.location.core;

import com.amap.location.offline.OfflineCore;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.uptunnel.UpTunnel;

public class CoreLocator {
    /**
     * Set by initialize while null; the getters below dereference it without a check, so they need
     * initialize first.
     */
    private LocatorSettings settings;
    private LocatorConfig config;
    private OfflineCore offlineCore;

    private CoreLocator() {
    }

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile CoreLocator instance;

    public static CoreLocator getInstance() {
        if (instance == null) {
            synchronized (CoreLocator.class) {
                if (instance == null) {
                    instance = new CoreLocator();
                }
            }
        }
        return instance;
    }

    public synchronized void initialize(LocatorConfig config, LocatorSettingsSpec param) {
        // Config and settings are taken only on the first call after construction or reset; later
        // calls keep the old ones even when new arguments are passed.
        if (this.config == null) {
            if (config == null) {
                this.config = new LocatorConfig();
            } else {
                this.config = config;
            }
        }
        if (settings == null) {
            settings = new LocatorSettings();
            if (param != null) {
                settings.spec = param;
            }
        }
        // Runs on every call; a previous OfflineCore is stopped before the new one starts.
        if (offlineCore != null) {
            offlineCore.stop();
        }
        createOfflineCore();
    }

    private void createOfflineCore() {
        this.offlineCore = new OfflineCore(this.config, this.settings);
        this.offlineCore.start();
    }

    /**
     * True only when config exists with offlineEnabled set, and settings exist and report enabled.
     */
    public synchronized boolean isReady() {
        return !(config == null || !config.offlineEnabled
                || settings == null
                || !settings.isEnabled());
    }

    public float getConfidence() {
        return settings.getConfidence();
    }

    public int getMaxWifiCount() {
        return settings.getMaxWifiCount();
    }

    public int getMaxCellCount() {
        return settings.getMaxCellCount();
    }

    public int getMaxAgeSeconds() {
        return settings.getMaxAgeSeconds();
    }

    /**
     * Clearing config makes isReady false, so locateOffline and correct return early until
     * initialize runs again.
     */
    public synchronized void reset() {
        config = null;
        settings = null;
        if (offlineCore != null) {
            offlineCore.stop();
            offlineCore = null;
        }
    }

    public synchronized void pause() {
        if (offlineCore != null) {
            offlineCore.pause();
        }
    }

    public synchronized void resume() {
        if (offlineCore != null) {
            offlineCore.resume();
        }
    }

    /**
     * With onlyFingerprint true, the core builds and stores the cell and wifi lookups but computes
     * no fix, so the returned value is always null and is dropped.
     */
    public synchronized void prefetch(AmapFps wifiFps) {
        // 离线预取
        this.locateOffline(wifiFps, 0, true);
    }

    public synchronized AmapLocationNetwork locateOffline(AmapFps wififps, int maxAge, boolean onlyFingerprint) {
        if (!isReady()) {
            return null;
        }
        if (offlineCore == null) {
            createOfflineCore();
        }
        return offlineCore.locate(wififps, maxAge, onlyFingerprint);
    }

    public synchronized AmapLocationNetwork locateAndMerge(AmapFps fps, boolean isWifi, AmapLocationNetwork lastLocation) {
        // Only wifi calls get a positive max age from settings. Cell calls use 0, which makes
        // OfflineCore keep a "file" sourced fix instead of dropping it.
        int maxAge = isWifi && settings != null ? settings.getOfflineMaxAge() : 0;
        if (isWifi) {
            UpTunnel.addCount(100033);
            UpTunnel.addCount(100081);
        } else {
            UpTunnel.addCount(100034);
            UpTunnel.addCount(100082);
        }
        AmapLocationNetwork offLocation = this.locateOffline(fps, maxAge, false);
        if (offLocation != null && offLocation.isCorrect()) {
            if (isWifi) {
                UpTunnel.addCount(100083);
            } else {
                UpTunnel.addCount(100084);
            }
        } else {
            if (isWifi) {
                UpTunnel.addCount(100085);
            } else {
                UpTunnel.addCount(100086);
            }
        }
        // Runs even when the offline fix failed isCorrect; a null offLocation is ignored by
        // copyLocationFields.
        this.copyLocationFields(offLocation, lastLocation);
        return offLocation;
    }

    public void copyLocationFields(AmapLocationNetwork target, AmapLocationNetwork source) {
        // Copies only when the earlier fix is at most 60 s old by the platform clock. With now at
        // 1,000,000 ms and a source time of 950,000 ms, the gap is 50,000, so the fields are
        // copied; a source time of 930,000 gives 70,000 and nothing changes.
        if (source != null && target != null && AmapContext.getPlatformStatus().getCurrentTimeMillis() - source.getLocationUtcTime() <= 60000L) {
            // An exception from any setter ends the copy silently, keeping the fields already
            // copied.
            try {
                target.setRdesc(source.getRdesc());
                target.setCitycode(source.getCitycode());
                target.setDesc(source.getDesc());
                target.setAdcode(source.getAdcode());
                target.setCountry(source.getCountry());
                target.setProvince(source.getProvince());
                target.setCity(source.getCity());
                target.setDistrict(source.getDistrict());
                target.setRoad(source.getRoad());
                target.setStreet(source.getStreet());
                target.setNumber(source.getNumber());
                target.setPoiid(source.getPoiid());
                target.setAoiname(source.getAoiname());
            } catch (Exception ignore) {
            }
        }
    }

    public synchronized void correct(AmapFps wifi, AmapLocationNetwork location, String tag) {
        if (!isReady()) {
            return;
        }
        if (offlineCore == null) {
            createOfflineCore();
        } else {
            offlineCore.correct(wifi, location, tag);
        }
    }
}
