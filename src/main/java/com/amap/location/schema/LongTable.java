/*
 * Writes a ten-slot FlatBuffers table of two longs, five ints, two shorts and a byte. createTable
 * sets slots 0 to 8 and leaves slot 9 unset, so it reads as 0. createTableWithShort takes one more
 * short and also sets slot 9. Both return the finished table's offset and must not be called while
 * another table or vector is open on the same builder.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class LongTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      long long0,
      long long1,
      int int2,
      int int3,
      int int4,
      int int5,
      int int6,
      short short7,
      byte byte8) {
    builder.startObject(10);
    // Values go in from eight-byte longs down to the single byte, so each one is aligned with
    // little padding. Slot numbers, not this order, decide where readers look.
    LongTable.addLong1(builder, long1);
    LongTable.addLong0(builder, long0);
    LongTable.addInt6(builder, int6);
    LongTable.addInt5(builder, int5);
    LongTable.addInt4(builder, int4);
    LongTable.addInt3(builder, int3);
    LongTable.addInt2(builder, int2);
    LongTable.addShort7(builder, short7);
    LongTable.addByte8(builder, byte8);
    return LongTable.endTable(builder);
  }

  public static int createTableWithShort(FlatBufferBuilder builder,
      long long0,
      long long1,
      int int2,
      int int3,
      int int4,
      int int5,
      int int6,
      short short7,
      byte byte8,
      short short9) {
    builder.startObject(10);
    LongTable.addLong1(builder, long1);
    LongTable.addLong0(builder, long0);
    LongTable.addInt6(builder, int6);
    LongTable.addInt5(builder, int5);
    LongTable.addInt4(builder, int4);
    LongTable.addInt3(builder, int3);
    LongTable.addInt2(builder, int2);
    // Slot 9 is added next to slot 7 because both are shorts, which keeps same-sized fields
    // together.
    LongTable.addShort9(builder, short9);
    LongTable.addShort7(builder, short7);
    LongTable.addByte8(builder, byte8);
    return LongTable.endTable(builder);
  }

  public static void addLong0(FlatBufferBuilder builder, long long0) { builder.addLong(0, long0, 0L); }
  public static void addLong1(FlatBufferBuilder builder, long long1) { builder.addLong(1, long1, 0L); }
  public static void addInt2(FlatBufferBuilder builder, int int2) { builder.addInt(2, int2, 0); }
  public static void addInt3(FlatBufferBuilder builder, int int3) { builder.addInt(3, int3, 0); }
  public static void addInt4(FlatBufferBuilder builder, int int4) { builder.addInt(4, int4, 0); }
  public static void addInt5(FlatBufferBuilder builder, int int5) { builder.addInt(5, int5, 0); }
  public static void addInt6(FlatBufferBuilder builder, int int6) { builder.addInt(6, int6, 0); }
  /**
   * As with every add here, a value equal to its default 0 is not stored and reads back as 0.
   */
  public static void addShort7(FlatBufferBuilder builder, short short7) { builder.addShort(7, short7, (short)0); }
  public static void addByte8(FlatBufferBuilder builder, byte byte8) { builder.addByte(8, byte8, (byte)0); }
  public static void addShort9(FlatBufferBuilder builder, short short9) { builder.addShort(9, short9, (short)0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
