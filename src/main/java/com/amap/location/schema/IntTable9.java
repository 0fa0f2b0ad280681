/*
 * Writes a nine-slot FlatBuffers table of int fields in slots 0 to 8. createTable takes all nine
 * values, adds them in one start, add, end pass and returns the offset of the finished table,
 * which a parent table or vector can then reference.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class IntTable9 extends Table {
  public static int createTable(FlatBufferBuilder builder,
      int int0,
      int int1,
      int int2,
      int int3,
      int int4,
      int int5,
      int int6,
      int int7,
      int int8) {
    builder.startObject(9);
    // Slots are added from 8 down to 0, and readers find fields by slot, so this order does not
    // change their values. A value of 0 matches the default and is not written; the reader returns
    // 0 for it.
    IntTable9.addInt8(builder, int8);
    IntTable9.addInt7(builder, int7);
    IntTable9.addInt6(builder, int6);
    IntTable9.addInt5(builder, int5);
    IntTable9.addInt4(builder, int4);
    IntTable9.addInt3(builder, int3);
    IntTable9.addInt2(builder, int2);
    IntTable9.addInt1(builder, int1);
    IntTable9.addInt0(builder, int0);
    return IntTable9.endTable(builder);
  }

  public static void addInt0(FlatBufferBuilder builder, int int0) { builder.addInt(0, int0, 0); }
  public static void addInt1(FlatBufferBuilder builder, int int1) { builder.addInt(1, int1, 0); }
  public static void addInt2(FlatBufferBuilder builder, int int2) { builder.addInt(2, int2, 0); }
  public static void addInt3(FlatBufferBuilder builder, int int3) { builder.addInt(3, int3, 0); }
  public static void addInt4(FlatBufferBuilder builder, int int4) { builder.addInt(4, int4, 0); }
  public static void addInt5(FlatBufferBuilder builder, int int5) { builder.addInt(5, int5, 0); }
  public static void addInt6(FlatBufferBuilder builder, int int6) { builder.addInt(6, int6, 0); }
  public static void addInt7(FlatBufferBuilder builder, int int7) { builder.addInt(7, int7, 0); }
  public static void addInt8(FlatBufferBuilder builder, int int8) { builder.addInt(8, int8, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
