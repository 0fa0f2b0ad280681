/*
 * Writes a three-slot FlatBuffers table in which every slot is a reference: slots 0 and 2 point to
 * byte vectors and slot 1 to a vector of table offsets, each made by the matching
 * createByteNVector helper. All three vectors must be finished before createTable, which only
 * wires their offsets into the new table.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteVectorTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      int byte1Offset,
      int byte2Offset,
      int byte3Offset) {
    builder.startObject(3);
    ByteVectorTable.addByte3(builder, byte3Offset);
    ByteVectorTable.addByte2(builder, byte2Offset);
    ByteVectorTable.addByte1(builder, byte1Offset);
    return ByteVectorTable.endTable(builder);
  }

  public static void addByte1(FlatBufferBuilder builder, int byte1Offset) { builder.addOffset(0, byte1Offset, 0); }
  public static void addByte2(FlatBufferBuilder builder, int byte2Offset) { builder.addOffset(1, byte2Offset, 0); }
  public static void addByte3(FlatBufferBuilder builder, int byte3Offset) { builder.addOffset(2, byte3Offset, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static int createByte1Vector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
  /**
   * Unlike its neighbours, this vector holds four-byte offsets aligned to four rather than raw
   * bytes. Each entry must reference a table already built in this builder.
   */
  public static int createByte2Vector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createByte3Vector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
}
