/*
 * Writes a five-slot FlatBuffers table with a byte in slot 0, ints in slots 1 to 3 and a short in
 * slot 4, returning its offset from createTable.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ShortIntTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      byte byte0,
      int int1,
      int int2,
      int int3,
      short short4) {
    builder.startObject(5);
    // The three ints go in before the short and the byte so each stays aligned with least padding.
    // The short still lands in slot 4, since readers go by slot, and zero values are not written.
    ShortIntTable.addInt3(builder, int3);
    ShortIntTable.addInt2(builder, int2);
    ShortIntTable.addInt1(builder, int1);
    ShortIntTable.addShort4(builder, short4);
    ShortIntTable.addByte0(builder, byte0);
    return ShortIntTable.endTable(builder);
  }

  public static void addByte0(FlatBufferBuilder builder, byte byte0) { builder.addByte(0, byte0, (byte)0); }
  public static void addInt1(FlatBufferBuilder builder, int int1) { builder.addInt(1, int1, 0); }
  public static void addShort4(FlatBufferBuilder builder, short short4) { builder.addShort(4, short4, (short)0); }
  public static void addInt2(FlatBufferBuilder builder, int int2) { builder.addInt(2, int2, 0); }
  public static void addInt3(FlatBufferBuilder builder, int int3) { builder.addInt(3, int3, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
