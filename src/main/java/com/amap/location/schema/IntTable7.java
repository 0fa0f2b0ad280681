/*
 * Writes a seven-slot FlatBuffers table of int fields. createTable fills slots 0 to 6, while
 * createTable6 fills slots 0 to 5 and leaves slot 6 unset, so a reader gets 0 there. Both run the
 * whole start, add, end sequence and return the table offset.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class IntTable7 extends Table {
  public static int createTable6(FlatBufferBuilder builder,
      int int0,
      int int1,
      int int2,
      int int3,
      int int4,
      int int5) {
    builder.startObject(7);
    // Fields are pushed from the highest slot down. All are ints of equal size, so this ordering
    // changes only the byte layout, not what a reader sees.
    IntTable7.addInt5(builder, int5);
    IntTable7.addInt4(builder, int4);
    IntTable7.addInt3(builder, int3);
    IntTable7.addInt2(builder, int2);
    IntTable7.addInt1(builder, int1);
    IntTable7.addInt0(builder, int0);
    return IntTable7.endTable(builder);
  }

  public static int createTable(FlatBufferBuilder builder,
      int int0,
      int int1,
      int int2,
      int int3,
      int int4,
      int int5,
      int int6) {
    builder.startObject(7);
    // Any argument equal to 0 is dropped by addInt and later read back as the default 0, so
    // passing 0 and leaving a slot out look the same.
    IntTable7.addInt6(builder, int6);
    IntTable7.addInt5(builder, int5);
    IntTable7.addInt4(builder, int4);
    IntTable7.addInt3(builder, int3);
    IntTable7.addInt2(builder, int2);
    IntTable7.addInt1(builder, int1);
    IntTable7.addInt0(builder, int0);
    return IntTable7.endTable(builder);
  }

  public static void addInt0(FlatBufferBuilder builder, int int0) { builder.addInt(0, int0, 0); }
  public static void addInt1(FlatBufferBuilder builder, int int1) { builder.addInt(1, int1, 0); }
  public static void addInt2(FlatBufferBuilder builder, int int2) { builder.addInt(2, int2, 0); }
  public static void addInt3(FlatBufferBuilder builder, int int3) { builder.addInt(3, int3, 0); }
  public static void addInt4(FlatBufferBuilder builder, int int4) { builder.addInt(4, int4, 0); }
  public static void addInt5(FlatBufferBuilder builder, int int5) { builder.addInt(5, int5, 0); }
  public static void addInt6(FlatBufferBuilder builder, int int6) { builder.addInt(6, int6, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
