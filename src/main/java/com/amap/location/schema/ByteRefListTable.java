/*
 * Writes a four-slot FlatBuffers table holding a byte flag in slot 1 and references in slots 0, 2
 * and 3. Vectors of child-table offsets are built first with createList1Vector or
 * createList2Vector, and their offsets are then passed to createTable, because the builder forbids
 * starting a vector while a table is open.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ByteRefListTable extends Table {
  public static int createTable(FlatBufferBuilder builder,
      int list1Offset,
      byte flag,
      int list2Offset,
      int list3Offset) {
    builder.startObject(4);
    // Four-byte offsets are added before the one-byte flag to keep padding low; an offset of 0
    // leaves its slot absent.
    ByteRefListTable.addList3(builder, list3Offset);
    ByteRefListTable.addList2(builder, list2Offset);
    ByteRefListTable.addList1(builder, list1Offset);
    ByteRefListTable.addFlag(builder, flag);
    return ByteRefListTable.endTable(builder);
  }

  public static void addList1(FlatBufferBuilder builder, int list1Offset) { builder.addOffset(0, list1Offset, 0); }
  public static void addFlag(FlatBufferBuilder builder, byte flag) { builder.addByte(1, flag, (byte)0); }
  public static void addList2(FlatBufferBuilder builder, int list2Offset) { builder.addOffset(2, list2Offset, 0); }
  public static void addList3(FlatBufferBuilder builder, int list3Offset) { builder.addOffset(3, list3Offset, 0); }
  public static int endTable(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  /**
   * The builder grows from the end of its buffer, so elements are pushed last to first. With data
   * {a, b, c}, c goes in first and a is read back at index 0. Each element must be an offset this
   * builder already produced.
   */
  public static int createList1Vector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createList2Vector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
