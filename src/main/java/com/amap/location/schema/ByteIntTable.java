/*
 * Writes a two-slot FlatBuffers table with a byte in slot 0 and, through addInt1, a value stored
 * with addOffset in slot 1. That value must be the offset of an object or vector already finished
 * in the same builder, or 0 to leave the slot out.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteIntTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      byte byte0,
      int int1) {
    builder.startObject(2);
    ByteIntTable.addInt1(builder, int1);
    ByteIntTable.addByte0(builder, byte0);
    return ByteIntTable.endTable(builder);
  }

  public static void addByte0(FlatBufferBuilder builder, byte byte0) { builder.addByte(0, byte0, (byte)0); }
  public static void addInt1(FlatBufferBuilder builder, int int1) { builder.addOffset(1, int1, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
