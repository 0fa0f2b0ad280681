/*
 * Keeps cell and Wi-Fi signal entries in two pairs of long-keyed maps: one active map and one
 * spare map per kind. Each update merges a batch from the active map into the spare map and then
 * swaps the two. Only keys in the latest batch survive a swap, and an entry object carries over
 * when its signal is unchanged. Reads turn an entry's timestamp into a signed age in seconds
 * against platform time. A single instance is created lazily with double-checked locking on a
 * volatile field.
 */
package com.amap.location.cache;

import com.amap.location.support.AmapContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SignalCacheStore {
    private static volatile SignalCacheStore instance;
    private static Object lock = new Object();
    private Object cellLock = new Object();
    private Object wifiLock = new Object();

    private Map<Long, Entry> cellEntries = new HashMap<>();
    private Map<Long, Entry> cellSpareEntries = new HashMap<>();

    private Map<Long, Entry> wifiEntries = new HashMap<>();
    private Map<Long, Entry> wifiSpareEntries = new HashMap<>();

    private SignalCacheStore() {
    }

    public static SignalCacheStore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SignalCacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * Fills newEntries from records, reusing objects from oldEntries. An empty oldEntries (the
     * first batch, or the first after clear) marks every entry not fresh. Later batches mark new
     * keys and changed signals fresh with the record's timestamp. An unchanged signal keeps the
     * old entry as it was, including its timestamp and flag. Duplicate keys in one batch resolve
     * to the last record.
     */
    private void mergeEntries(List<SignalRecord> records, Map<Long, Entry> oldEntries,
                                         Map<Long, Entry> newEntries) {
        currentTime();
        Iterator<SignalRecord> iterator = records.iterator();
        if (oldEntries.size() == 0) {
            while (iterator.hasNext()) {
                SignalRecord record = iterator.next();
                Entry entry = new Entry();
                entry.signal = record.getSignal();
                entry.timestamp = record.getTimestamp();
                entry.fresh = false;
                newEntries.put(record.getKey(), entry);
            }
        } else {
            while (iterator.hasNext()) {
                SignalRecord result = iterator.next();
                long key = result.getKey();
                Entry entry = oldEntries.get(key);
                if (entry == null) {
                    entry = new Entry();
                    entry.signal = result.getSignal();
                    entry.timestamp = result.getTimestamp();
                    entry.fresh = true;
                } else if (entry.signal != result.getSignal()) {
                    entry.signal = result.getSignal();
                    entry.timestamp = result.getTimestamp();
                    entry.fresh = true;
                }
                newEntries.put(key, entry);
            }
        }
    }

    private static long currentTime() {
        return AmapContext.getPlatformStatus().getCurrentTimeMillis();
    }

    /**
     * Example: an age of 5500 ms gives 5, returned as 5 if fresh or -5 if not. An age of 300 ms,
     * or a negative age, is raised to 1, so a present entry never reads as 0.
     */
    private short getSignalFromMap(Map<Long, Entry> map, long key) {
        synchronized (map) {
            Entry entry = map.get(key);
            if (entry == null) {
                return 0;
            }
            // Age in seconds, clamped to [1, Short.MAX_VALUE]; negated for entries not marked fresh
            long age = currentTime() - entry.timestamp;
            short age_sec = (short) Math.max(1, Math.min(Short.MAX_VALUE, age / 1000));
            return entry.fresh ? age_sec : (short) -age_sec;
        }
    }

    public short getCellSignal(long key) {
        return getSignalFromMap(cellEntries, key);
    }

    public void updateCells(List<SignalRecord> resultList) {
        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        synchronized (cellLock) {
            // After the swap, the merged map becomes active and the old active map is cleared to
            // serve as the next spare. Readers therefore only see a complete batch.
            mergeEntries(resultList, cellEntries, cellSpareEntries);
            Map<Long, Entry> next = cellSpareEntries;
            cellSpareEntries = cellEntries;
            cellEntries = next;
            cellSpareEntries.clear();
        }
    }

    public short getWifiSignal(long key) {
        return getSignalFromMap(wifiEntries, key);
    }

    /**
     * Only the active maps are cleared; the spares are already empty after each update. The next
     * update then takes the first-batch path, which marks every entry not fresh.
     */
    public void clear() {
      synchronized (cellLock) {
        cellEntries.clear();
      }
        synchronized (wifiLock){
            wifiEntries.clear();
        }
    }

    public void updateWifi(List<SignalRecord> resultList) {
        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        synchronized (wifiLock) {
            mergeEntries(resultList, wifiEntries, wifiSpareEntries);
            Map<Long, Entry> next = wifiSpareEntries;
            wifiSpareEntries = wifiEntries;
            wifiEntries = next;
            wifiSpareEntries.clear();
        }
    }

    /**
     * signal is the last stored value, and timestamp is in milliseconds as supplied by the record.
     * fresh is set when the key is new or its signal changed in a later batch.
     */
    public static class Entry {
        int signal;
        long timestamp;
        boolean fresh;

        private Entry() {
        }
    }
}
