/*
 * FlatBuffers writer for a four-slot table holding a byte in slot 0, ints in slots 1 and 2, and a
 * short in slot 3. createTable runs the whole startObject, add, endObject sequence and returns the
 * finished table's offset.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteIntShortTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      byte byte0,
      int int1,
      int int2,
      short short3) {
    builder.startObject(4);
    // Fields go in largest first, ints before the short and the byte, so the builder pads least.
    // Each add skips its field when the value is 0, and readers then see 0.
    ByteIntShortTable.addInt2(builder, int2);
    ByteIntShortTable.addInt1(builder, int1);
    ByteIntShortTable.addShort3(builder, short3);
    ByteIntShortTable.addByte0(builder, byte0);
    return ByteIntShortTable.endTable(builder);
  }

  public static void addByte0(FlatBufferBuilder builder, byte byte0) { builder.addByte(0, byte0, (byte)0); }
  public static void addInt1(FlatBufferBuilder builder, int int1) { builder.addInt(1, int1, 0); }
  public static void addShort3(FlatBufferBuilder builder, short short3) { builder.addShort(3, short3, (short)0); }
  public static void addInt2(FlatBufferBuilder builder, int int2) { builder.addInt(2, int2, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
