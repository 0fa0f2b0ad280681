/*
 * Writes a three-slot FlatBuffers table with references in slots 0 and 1 and a byte in slot 2.
 * createByte2Vector packs an array of table offsets into the vector meant for slot 1, and it must
 * run before createByteTable opens the table.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteRefTable extends Table {
  public static int createByteTable(FlatBufferBuilder builder,
      int byte1Offset,
      int byte2Offset,
      byte byte3) {
    builder.startObject(3);
    // Both offsets are added ahead of the byte so the four-byte values stay aligned without extra
    // padding; 0 for either offset or for the byte omits that field.
    ByteRefTable.addByte2(builder, byte2Offset);
    ByteRefTable.addByte1(builder, byte1Offset);
    ByteRefTable.addByte3(builder, byte3);
    return ByteRefTable.endByteTable(builder);
  }

  public static void addByte1(FlatBufferBuilder builder, int byte1Offset) { builder.addOffset(0, byte1Offset, 0); }
  public static void addByte2(FlatBufferBuilder builder, int byte2Offset) { builder.addOffset(1, byte2Offset, 0); }
  public static void addByte3(FlatBufferBuilder builder, byte byte3) { builder.addByte(2, byte3, (byte)0); }
  public static int endByteTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static int createByte2Vector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
