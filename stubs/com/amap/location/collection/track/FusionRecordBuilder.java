// Stand-in for the collector's fused-sample encoder (not served): a type-0 record of the fix, the Wi-Fi scan and
// the cells: [lat*1e6][lng*1e6][accuracy][time][wifi count]{mac, rssi}[cell count][airplane][network type].
package com.amap.location.collection.track;

import com.amap.location.collection.data.CollectRecord;
import com.amap.location.collection.fusion.model.FusionRecord;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.nio.ByteBuffer;

public class FusionRecordBuilder {
    private static final FusionRecordBuilder INSTANCE = new FusionRecordBuilder();

    public static FusionRecordBuilder getInstance() { return INSTANCE; }

    public CollectRecord build(FusionRecord record) {
        if (record == null || record.location == null) return null;
        int wifis = record.wifis == null ? 0 : record.wifis.size();
        ByteBuffer b = ByteBuffer.allocate(4 + 4 + 4 + 8 + 4 + wifis * 12 + 4 + 1 + 1);
        b.putInt((int) Math.round(record.location.getLatitude() * 1e6))
                .putInt((int) Math.round(record.location.getLongitude() * 1e6))
                .putFloat(record.location.getAccuracy()).putLong(record.location.getLocationUtcTime()).putInt(wifis);
        for (int i = 0; i < wifis; i++) {
            AmapWifi w = record.wifis.get(i);
            b.putLong(w.mac).putInt(w.rssi);
        }
        b.putInt(record.cells == null ? 0 : record.cells.size()).put((byte) (record.airplaneMode ? 1 : 0))
                .put(record.networkType);
        return new CollectRecord(0, b.array());
    }
}
