/*
 * Writes a three-field FlatBuffers table holding a type, a timestamp and a float-vector reference,
 * plus the helper that writes that vector.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SatelliteBuilder extends Table {
  public static int endSatellite(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static int createSatellite(FlatBufferBuilder builder,
      int type,
      long timeNanos,
      int valuesOffset) {
    builder.startObject(3);
    SatelliteBuilder.addTimeNanos(builder, timeNanos);
    SatelliteBuilder.addValues(builder, valuesOffset);
    SatelliteBuilder.addType(builder, type);
    return SatelliteBuilder.endSatellite(builder);
  }

  /**
   * FlatBuffers fills the buffer from the back, so the floats are added last to first to leave
   * element 0 first. Elements are 4 bytes with 4-byte alignment. Call this before createSatellite
   * opens its table.
   */
  public static int createFloatVector(FlatBufferBuilder builder, float[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]); return builder.endVector(); }
  public static void addType(FlatBufferBuilder builder, int type) { builder.addInt(0, type, 0); }
  public static void addTimeNanos(FlatBufferBuilder builder, long timeNanos) { builder.addLong(1, timeNanos, 0); }
  public static void addValues(FlatBufferBuilder builder, int valuesOffset) { builder.addOffset(2, valuesOffset, 0); }
}
