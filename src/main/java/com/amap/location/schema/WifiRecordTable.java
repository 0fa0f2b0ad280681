package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writes a FlatBuffers table of six fields describing one Wi-Fi record. bssid is an offset to data
 * written earlier in the same builder, such as a string, so it must be created before this call.
 * Fields equal to their defaults (false or 0) are left out and read back as those defaults.
 */
public final class WifiRecordTable extends Table {

    public static int createWifiRecord(FlatBufferBuilder builder, boolean connected, long timestamp, short rssi, int bssid, short channel, short frequency) {
        builder.startObject(6);
        // Fields are added from largest to smallest: the 8-byte timestamp, the 4-byte bssid
        // offset, the 2-byte shorts and finally the boolean. This order keeps alignment padding
        // low.
        addTimestamp(builder, timestamp);
        addBssid(builder, bssid);
        addFrequency(builder, frequency);
        addChannel(builder, channel);
        addRssi(builder, rssi);
        addConnected(builder, connected);
        return endWifiRecord(builder);
    }

    public static void addConnected(FlatBufferBuilder builder, boolean connected) {
        builder.addBoolean(0, connected, false);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        builder.addLong(1, timestamp, 0L);
    }

    public static void addRssi(FlatBufferBuilder builder, short rssi) {
        // rssi is stored as a 16-bit value; the caller narrows it to a short before passing it in.
        builder.addShort(2, rssi, 0);
    }

    public static void addBssid(FlatBufferBuilder builder, int bssid) {
        builder.addOffset(3, bssid, 0);
    }

    public static void addChannel(FlatBufferBuilder builder, short channel) {
        builder.addShort(4, channel, 0);
    }

    public static void addFrequency(FlatBufferBuilder builder, short offset) {
        builder.addShort(5, offset, 0);
    }

    public static int endWifiRecord(FlatBufferBuilder builder) {
      int end = builder.endObject();
      return end;
    }
}
