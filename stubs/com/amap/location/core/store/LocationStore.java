// Stand-in for the offline locator's result store (not served): the last lookups, in memory.
package com.amap.location.core.store;

import com.amap.location.core.offline.model.OfflineQuery;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class LocationStore {
    private static final LocationStore INSTANCE = new LocationStore();
    private final ArrayDeque<OfflineQuery> saved = new ArrayDeque<>();
    private boolean started;

    public static LocationStore getInstance() { return INSTANCE; }

    public synchronized void start() { started = true; }

    public synchronized void save(OfflineQuery query) {
        if (query == null) return;
        if (saved.size() == 50) saved.removeFirst();
        saved.addLast(query);
    }

    public synchronized List<OfflineQuery> getSaved() { return new ArrayList<>(saved); }
}
