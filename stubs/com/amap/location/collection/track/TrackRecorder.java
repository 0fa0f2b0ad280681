// Stand-in for the collector's track recorder (not served): a fix at the configured level becomes a type-1 record
// [level][lat*1e6][lng*1e6][accuracy][time][satellites][mean cn0], with the last satellite figures.
package com.amap.location.collection.track;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.data.CollectRecord;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.nio.ByteBuffer;
import java.util.List;

public class TrackRecorder {
    private final CollectConfig.ConfigLevel level;
    private int satellites;
    private float meanCn0;

    public TrackRecorder(CollectConfig.ConfigLevel level) { this.level = level; }

    public void updateSatellites(int count, float avgSnr, List<AmapSatellite> list) {
        satellites = count;
        meanCn0 = avgSnr;
    }

    public CollectRecord buildRecord(AmapLocation location) {
        if (location == null || level == null || level.getLevel() < 0) return null;
        ByteBuffer b = ByteBuffer.allocate(1 + 4 + 4 + 4 + 8 + 4 + 4);
        b.put(level.getLevel()).putInt((int) Math.round(location.getLatitude() * 1e6))
                .putInt((int) Math.round(location.getLongitude() * 1e6)).putFloat(location.getAccuracy())
                .putLong(location.getLocationUtcTime()).putInt(satellites).putFloat(meanCn0);
        return new CollectRecord(1, b.array());
    }
}
