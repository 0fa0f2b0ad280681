/*
 * Writes a three-slot FlatBuffers table of references in steps: startRefTable3, then any of
 * addRef1 to addRef3 with offsets built earlier, then endRefTable3, which returns the table
 * offset. An offset of 0 leaves that slot empty.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class RefTable3 extends Table {
  public static void startRefTable3(FlatBufferBuilder builder) { builder.startObject(3); }
  public static void addRef1(FlatBufferBuilder builder, int refOffset) { builder.addOffset(0, refOffset, 0); }
  public static void addRef2(FlatBufferBuilder builder, int refOffset) { builder.addOffset(1, refOffset, 0); }
  public static void addRef3(FlatBufferBuilder builder, int refOffset) { builder.addOffset(2, refOffset, 0); }
  public static int endRefTable3(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }
}
