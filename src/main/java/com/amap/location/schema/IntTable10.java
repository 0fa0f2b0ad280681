/*
 * Writes a FlatBuffers table of up to ten int fields in slots 0 to 9. createTable fills every
 * slot. createTable4 opens the table with nine slots and sets only slots 2, 3, 4 and 8, leaving
 * the others to read as 0. Both return the finished table's offset.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class IntTable10 extends Table {
  public static int createTable(FlatBufferBuilder builder,
      int int0,
      int int1,
      int int2,
      int int3,
      int int4,
      int int5,
      int int6,
      int int7,
      int int8,
      int int9) {
    // Fields are added from slot 9 down to slot 0. Since all are ints, the order only affects
    // layout, and any argument equal to 0 is not stored at all.
    builder.startObject(10);
    IntTable10.addInt9(builder, int9);
    IntTable10.addInt8(builder, int8);
    IntTable10.addInt7(builder, int7);
    IntTable10.addInt6(builder, int6);
    IntTable10.addInt5(builder, int5);
    IntTable10.addInt4(builder, int4);
    IntTable10.addInt3(builder, int3);
    IntTable10.addInt2(builder, int2);
    IntTable10.addInt1(builder, int1);
    IntTable10.addInt0(builder, int0);
    return IntTable10.endTable(builder);
  }

  public static int createTable4(FlatBufferBuilder builder,
      int int2,
      int int3,
      int int4,
      int int8) {
    // Slot 8 is written before slots 4, 3 and 2; readers locate each value by slot, so this order
    // changes only the byte layout.
    builder.startObject(9);
    IntTable10.addInt4(builder, int4);
    IntTable10.addInt3(builder, int3);
    IntTable10.addInt2(builder, int2);
    IntTable10.addInt8(builder, int8);
    return IntTable10.endTable(builder);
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
  public static void addInt9(FlatBufferBuilder builder, int int9) { builder.addInt(9, int9, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
