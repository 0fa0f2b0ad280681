/*
 * Writes a four-slot FlatBuffers table with a byte in slot 0, an int in slot 1, a long in slot 2
 * and a short in slot 3, returning its offset from createLongIntTable.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class LongIntTable extends Table {
  public static int createLongIntTable(FlatBufferBuilder builder,
      byte byte0,
      int int1,
      long long2,
      short short3) {
    builder.startObject(4);
    // Values go in largest first (long, then int, short and byte) so each lands aligned with the
    // least padding; zero values are omitted.
    LongIntTable.addLong2(builder, long2);
    LongIntTable.addInt1(builder, int1);
    LongIntTable.addShort3(builder, short3);
    LongIntTable.addByte0(builder, byte0);
    return LongIntTable.endLongIntTable(builder);
  }

  public static void addByte0(FlatBufferBuilder builder, byte byte0) { builder.addByte(0, byte0, 0); }
  public static void addInt1(FlatBufferBuilder builder, int int1) { builder.addInt(1, int1, 0); }
  public static void addLong2(FlatBufferBuilder builder, long long2) { builder.addLong(2, long2, 0); }
  public static void addShort3(FlatBufferBuilder builder, short short3) { builder.addShort(3, short3, 0); }
  public static int endLongIntTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
