// Stand-in for the SDK's GNSS fix recorder (not served): keeps the last fixes in memory while initialised.
package com.amap.location.fusion.iod;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class LocationRecorder {
    private static final LocationRecorder INSTANCE = new LocationRecorder();
    private static final int MAX = 60;
    private final ArrayDeque<AmapLocation> records = new ArrayDeque<>();
    private AmapLooper looper;

    public static LocationRecorder getInstance() { return INSTANCE; }

    public synchronized void init(AmapLooper looper) { this.looper = looper; }

    public synchronized void record(AmapLocation location) {
        if (looper == null || location == null) return;
        if (records.size() == MAX) records.removeFirst();
        records.addLast(location);
    }

    public synchronized List<AmapLocation> getRecords() { return new ArrayList<>(records); }

    public synchronized void stop() {
        looper = null;
        records.clear();
    }
}
