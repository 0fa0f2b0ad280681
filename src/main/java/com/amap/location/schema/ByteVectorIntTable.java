/*
 * Writes a two-slot FlatBuffers table with a byte in slot 0 and a byte vector referenced from slot
 * 1. createList1Vector must finish before createTable, and its result is the list1Offset argument.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteVectorIntTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      byte byte1,
      int list1Offset) {
    builder.startObject(2);
    ByteVectorIntTable.addList1(builder, list1Offset);
    ByteVectorIntTable.addByte1(builder, byte1);
    return ByteVectorIntTable.endTable(builder);
  }

  public static void addByte1(FlatBufferBuilder builder, byte byte1) { builder.addByte(0, byte1, (byte)0); }
  public static void addList1(FlatBufferBuilder builder, int list1Offset) { builder.addOffset(1, list1Offset, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  /**
   * Bytes are pushed last to first because the buffer grows backwards, so data[0] is read back as
   * element 0. An empty array still yields a valid zero-length vector.
   */
  public static int createList1Vector(FlatBufferBuilder builder, byte[] data) { builder.startVector(1, data.length, 1); for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]); return builder.endVector(); }
}
