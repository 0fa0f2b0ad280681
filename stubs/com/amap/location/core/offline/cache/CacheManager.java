// Stand-in for the offline locator's cell/Wi-Fi cache (not served; the real one is a downloaded database). An
// in-memory cache: found lookups are kept and answer later queries, invalidated ones are dropped. Nothing is
// downloaded or uploaded here (the offline data server is not served), so the upload/update calls do nothing.
package com.amap.location.core.offline.cache;

import com.amap.location.core.offline.model.OfflineBundle;
import com.amap.location.core.offline.model.OfflineQuery;
import com.amap.location.core.offline.model.WifiEntry;

import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, OfflineQuery> cells = new HashMap<>();
    private final Map<Long, WifiEntry> wifis = new HashMap<>();

    public static CacheManager getInstance() { return INSTANCE; }

    public synchronized OfflineQuery queryCell(String fingerprint, long hash) {
        OfflineQuery query = new OfflineQuery();
        query.key = fingerprint;
        query.hash = hash;
        OfflineQuery cached = fingerprint == null ? null : cells.get(fingerprint);
        if (cached != null) {
            query.found = true;
            query.confidence = cached.confidence;
            query.encodedLongitude = cached.encodedLongitude;
            query.encodedLatitude = cached.encodedLatitude;
            query.accuracy = cached.accuracy;
        }
        return query;
    }

    public synchronized void queryWifi(String wifiList, OfflineBundle bundle) {
        for (WifiEntry entry : bundle.wifiEntries.values()) {
            WifiEntry cached = wifis.get(entry.id);
            if (cached == null) continue;
            entry.found = true;
            entry.confidence = cached.confidence;
            entry.encodedLongitude = cached.encodedLongitude;
            entry.encodedLatitude = cached.encodedLatitude;
            entry.accuracy = cached.accuracy;
            if (bundle.matchedCount++ > 0) bundle.matchedIds.append(',');
            bundle.matchedIds.append(entry.id);
        }
    }

    public synchronized void putCell(OfflineQuery query) {
        if (query != null && query.found && query.key != null) cells.put(query.key, query);
    }

    public synchronized void putWifi(OfflineBundle bundle) {
        if (bundle == null) return;
        for (WifiEntry entry : bundle.wifiEntries.values()) if (entry.found) wifis.put(entry.id, entry);
    }

    public synchronized void invalidateCell(OfflineQuery query) {
        if (query != null && query.key != null) cells.remove(query.key);
    }

    public synchronized void invalidateWifi(WifiEntry entry) {
        if (entry != null) wifis.remove(entry.id);
    }

    public void flush() { }

    public void uploadCollected() { }

    public void uploadData() { }

    public void uploadPending() { }

    public void checkUpdate() { }
}
