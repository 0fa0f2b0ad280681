/*
 * Writes a five-slot FlatBuffers table with bytes in slots 0, 1 and 3, a short in slot 2, and an
 * int in slot 4. The slot 4 value is stored through addOffset, so that argument must be the offset
 * of something already finished in this builder, or 0 to omit it.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ShortByteTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      byte byte0,
      byte byte1,
      short short2,
      byte byte3,
      int byte4) {
    builder.startObject(5);
    // The four-byte offset is added first and the short before the bytes, largest first, to keep
    // padding low.
    ShortByteTable.addByte4(builder, byte4);
    ShortByteTable.addShort2(builder, short2);
    ShortByteTable.addByte3(builder, byte3);
    ShortByteTable.addByte1(builder, byte1);
    ShortByteTable.addByte0(builder, byte0);
    return ShortByteTable.endTable(builder);
  }

  public static void addByte0(FlatBufferBuilder builder, byte byte0) { builder.addByte(0, byte0, (byte)0); }
  public static void addByte1(FlatBufferBuilder builder, byte byte1) { builder.addByte(1, byte1, (byte)0); }
  public static void addShort2(FlatBufferBuilder builder, short short2) { builder.addShort(2, short2, (short)0); }
  public static void addByte3(FlatBufferBuilder builder, byte byte3) { builder.addByte(3, byte3, (byte)0); }
  public static void addByte4(FlatBufferBuilder builder, int byte4) { builder.addOffset(4, byte4, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
