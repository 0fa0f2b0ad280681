/*
 * Runs one offline location pass per call and manages the background scheduler. locate builds a
 * cell query and a wifi bundle from the scan via CacheManager and can compute a fix through
 * NativeLocator. It then logs the pass, stores the query and bundle back into the caches, and
 * filters the fix by source. correct builds the same inputs and hands them to CorrectionUtils to
 * evict cached positions that disagree with an accurate fix. When HeaderConfig reports product id
 * 8, start creates a handler thread and stores are posted to it; otherwise they run on the calling
 * thread. start, stop, pause and resume forward to OfflineScheduler.
 */
package com.amap.location.offline;

import com.amap.location.core.CoreLocator;
import com.amap.location.core.LocatorConfig;
import com.amap.location.core.LocatorSettingsSpec;
import com.amap.location.core.store.LocationStore;
import com.amap.location.cell.FingerprintHelper;
import com.amap.location.core.util.LocationFormatter;
import com.amap.location.core.offline.cache.CacheManager;
import com.amap.location.core.offline.model.OfflineBundle;
import com.amap.location.core.offline.model.OfflineQuery;
import com.amap.location.core.offline.model.WifiEntry;
import com.amap.location.offline2.OfflineScheduler;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OfflineCore {

    private OfflineScheduler scheduler;
    private LocatorConfig config;
    private LocatorSettingsSpec settings;
    /**
     * One shared comparator instance, reused by every buildWifiList call.
     */
    private RssiComparator rssiComparator = new RssiComparator();
    /**
     * Counts stores since the last cache flush; it is reset to 0 on each flush.
     */
    private int resultCount = 0;
    private AmapHandlerThread handlerThread;
    /**
     * Assigned on the handler thread once its looper is ready, so it can still be null right after
     * start. Until then, locate stores synchronously.
     */
    private AmapHandler handler;

    public OfflineCore(LocatorConfig config, LocatorSettingsSpec settings) {
        this.config = config;
        this.settings = settings;
        this.scheduler = new OfflineScheduler(config, settings);
    }

    private OfflineQuery buildQuery(AmapFps wifiFps) {
        // Builds the cell key from the scan and looks it up in the cell cache together with its
        // hashed form.
        String fingerprint = FingerprintHelper.buildCellKey(wifiFps);
        long fingerprintHash = FingerprintHelper.encodeMac(fingerprint);
        OfflineQuery offlineQuery = CacheManager.getInstance().queryCell(fingerprint, fingerprintHash);
        return offlineQuery;
    }


    public void start() {
        this.scheduler.start();
        if (HeaderConfig.getProductId() == 8) {
            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("offlineTrainLocatioin", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                }
            });
            handlerThread.start();
        }
    }

    public void correct(final AmapFps wifiFps, AmapLocationNetwork location, final String locTime) {
        if (location != null && settings != null) {
            // A fix whose accuracy is above the configured limit is ignored, and so is a null
            // location or null settings.
            if (location.getAccuracy() > settings.getCorrectAccuracyLimit()) {
                return;
            }
            final OfflineQuery offlineQuery = buildQuery(wifiFps);
            final OfflineBundle offlineBundle = buildFingerprint(wifiFps);
            CorrectionUtils.correctCache(this.config, offlineQuery, offlineBundle, location, locTime);
        }
    }

    /**
     * With a max age (wifi scans) a result whose cache type is "file" is dropped and counted.
     * Otherwise it passes through and is counted by source.
     */
    private AmapLocationNetwork filterResult(boolean isCache, AmapLocationNetwork result) {
        if (result == null) {
            return null;
        }
        if (isCache && "file".equals(result.getCacheType())) {
            UpTunnel.addCount(100507);
            return null;
        }
        UpTunnel.addCount(isCache ? 100035 : 100036);
        return result;
    }

    public AmapLocationNetwork locate(AmapFps wifiFps, int maxAge, boolean onlyFingerPrint) {
        // Any Throwable in the pass, for example from a null scan or null settings, is logged and
        // turned into a null result.
        try {
            // The query and bundle are final so the posted Runnable can store them after this call
            // returns.
            final OfflineQuery query = buildQuery(wifiFps);
            final OfflineBundle offlineBundle = buildFingerprint(wifiFps);
            AmapLocationNetwork bestResult = null;
            // With onlyFingerPrint true no fix is computed, but the lookups are still logged and
            // stored; CoreLocator.prefetch relies on this to fill the caches.
            if (!onlyFingerPrint) {
                bestResult = NativeLocator.locate(query, offlineBundle, maxAge);
            }
            String logLine = buildLogLine(wifiFps, bestResult, offlineBundle, query, maxAge, onlyFingerPrint);
            ALLog.i("offcore", "locoff:" + logLine);
            if (settings.isLogReportEnabled()) {
                UpTunnel.reportBlockData(100524, ("locoff:" + logLine).getBytes());
            }
            // The field is read once into a local, so a concurrent stop that nulls it cannot cause
            // a null dereference between the check and the post.
            AmapHandler handler = this.handler;
            if (HeaderConfig.getProductId() == 8 && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        storeResult(query, offlineBundle);
                    }
                });
            } else {
                storeResult(query, offlineBundle);
            }
            return filterResult(maxAge > 0, bestResult);
        } catch (Throwable e) {
            ALLog.e("offcore", e);
            return null;
        }
    }

    private OfflineBundle buildFingerprint(AmapFps wifiFps) {
        OfflineBundle offlineBundle = new OfflineBundle();
        // buildWifiList fills the bundle's entries and wifiCount first. queryWifi then adds match
        // data for the comma-separated id list to the same bundle.
        String wifiList = buildWifiList(wifiFps, offlineBundle);
        CacheManager.getInstance().queryWifi(wifiList, offlineBundle);
        return offlineBundle;
    }

    private void storeResult(OfflineQuery query, OfflineBundle offlineBundle) {
        CorrectionUtils.cacheCell(query);
        CorrectionUtils.cacheWifi(offlineBundle);
        LocationStore.getInstance().save(query);
        // The flush happens on the 21st store: resultCount reaches 21, which exceeds 20, so the
        // cache is flushed and the count restarts at 0.
        resultCount++;
        if (resultCount > 20) {
            CacheManager.getInstance().flush();
            resultCount = 0;
        }
    }

    private String buildWifiList(AmapFps wifiFps, OfflineBundle offlineBundle) {
        StringBuilder builder = new StringBuilder();
        if (wifiFps.wifis.size() > 0) {
            List<AmapWifi> arrayList = new ArrayList();
            for (AmapWifi wifi : wifiFps.wifis) {
                if (wifi != null) {
                    // Age is in whole seconds since lastUpdateUtcMills. With now at 100,000 ms and
                    // an update at 70,000 ms the age is 30, and the scan is kept only if the max
                    // age from CoreLocator settings is above 30.
                    int age = (int) ((AmapContext.getPlatformStatus().getCurrentTimeMillis() - wifi.lastUpdateUtcMills) / 1000L);
                    if (age < CoreLocator.getInstance().getMaxAgeSeconds()) {
                        arrayList.add(wifi);
                    }
                }
            }
            // Sorting strongest first means the cap of 30 below keeps the strongest fresh access
            // points.
            Collections.sort(arrayList, rssiComparator);
            int maxCount = Math.min(arrayList.size(), 30);
            // wifiCount is the count after the cap but before skipping MACs that encode to -1, so
            // it can exceed the number of entries.
            offlineBundle.wifiCount = maxCount;
            boolean firstWifi = true;
            for (int i = 0; i < maxCount; i++) {
                AmapWifi wifi = arrayList.get(i);
                if (wifi != null) {
                    long wifiId = FingerprintHelper.encodeMacAddress(wifi.mac);
                    if (wifiId != -1) {
                        // Commas go only between ids, giving "id1,id2,id3" with no trailing comma.
                        // A duplicate id appears twice in the list but overwrites its map entry.
                        if (firstWifi) {
                            firstWifi = false;
                        } else {
                            builder.append(',');
                        }
                        builder.append(wifiId);
                        WifiEntry wifiEntry = new WifiEntry();
                        wifiEntry.id = wifiId;
                        wifiEntry.mac = wifi.mac;
                        wifiEntry.rssi = wifi.rssi;
                        offlineBundle.wifiEntries.put(wifiId, wifiEntry);
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * Produces "time;maxAge;onlyFingerPrint;{cells};location;wifiEntries;query", listing only
     * cells with both newApi and main set; any exception yields an empty string.
     */
    private String buildLogLine(AmapFps wifiFps, AmapLocationNetwork location, OfflineBundle offlineBundle, OfflineQuery query, int maxAge, boolean onlyFingerPrint) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(AmapContext.getPlatformStatus().getCurrentTimeMillis());
            builder.append(";");
            builder.append(maxAge);
            builder.append(";");
            builder.append(onlyFingerPrint);
            builder.append(";");
            builder.append("{");
            for (AmapCell cell : wifiFps.cells) {
                if (cell.newApi && cell.main) {
                    builder.append(cell.toString());
                }
            }
            builder.append("};");
            builder.append(LocationFormatter.format(location));
            builder.append(";");
            builder.append(offlineBundle.wifiEntries.toString());
            builder.append(";");
            builder.append(query.toString());
            return builder.toString();
        } catch (Exception e) {
            ALLog.d(e);
        }
        return "";
    }

    public void stop() {
        scheduler.stop();
        // Undoes what start set up for product id 8: pending stores are dropped and the thread
        // quits, while the handlerThread field stays set.
        if (HeaderConfig.getProductId() == 8) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (handlerThread != null) {
                handlerThread.quitThread();
            }
        }
    }

    public void pause() {
        scheduler.pause();
    }

    public void resume() {
        scheduler.resume();
    }

    // 按信号强度从强到弱排序
    public static class RssiComparator implements Comparator {
        private RssiComparator() {
        }

        public int compareRssi(AmapWifi wifi1, AmapWifi wifi2) {
            // The arguments are swapped to sort in descending order. With wifi1 at -40 and wifi2
            // at -70, compare(-70, -40) is negative, so -40 sorts first.
            return Integer.compare(wifi2.rssi, wifi1.rssi);
        }

        @Override
        public int compare(Object o, Object o2) {
            // Raw Comparator: an element that is not an AmapWifi fails the cast with
            // ClassCastException.
            AmapWifi wifi1 = (AmapWifi) o;
            AmapWifi wifi2 = (AmapWifi) o2;
            return compareRssi(wifi1, wifi2);
        }
    }
}
