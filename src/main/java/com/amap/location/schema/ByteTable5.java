/*
 * Writes a FlatBuffers table of four bytes and one short, placed in slots 0 to 4 with the short in
 * slot 3, and returns its offset from createTable.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteTable5 extends Table {
  public static int createTable(FlatBufferBuilder builder,
      byte byte0,
      byte byte1,
      byte byte2,
      short short3,
      byte byte4) {
    builder.startObject(6);
    // The two-byte short is written before the single bytes to avoid padding. Slot numbers, not
    // this order, decide where readers find each field, and a zero value is left out.
    ByteTable5.addShort3(builder, short3);
    ByteTable5.addByte4(builder, byte4);
    ByteTable5.addByte2(builder, byte2);
    ByteTable5.addByte1(builder, byte1);
    ByteTable5.addByte0(builder, byte0);
    return ByteTable5.endTable(builder);
  }

  public static void addByte0(FlatBufferBuilder builder, byte byte0) { builder.addByte(0, byte0, (byte)0); }
  public static void addByte1(FlatBufferBuilder builder, byte byte1) { builder.addByte(1, byte1, (byte)0); }
  public static void addByte2(FlatBufferBuilder builder, byte byte2) { builder.addByte(2, byte2, (byte)0); }
  public static void addShort3(FlatBufferBuilder builder, short short3) { builder.addShort(3, short3, (short)0); }
  public static void addByte4(FlatBufferBuilder builder, byte byte4) { builder.addByte(4, byte4, (byte)0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
