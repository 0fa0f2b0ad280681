/*
 * Wraps a vector of table offsets in a one-field FlatBuffers table. Build the vector with
 * createItemsVector before calling createRecordList, because the builder cannot nest a vector
 * inside an open table.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordListTable extends Table {

  public static int createRecordList(FlatBufferBuilder builder, int items){
    builder.startObject(1);
    addItems(builder, items);
    return endRecordList(builder);
  }

  public static void addItems(FlatBufferBuilder builder, int items) {
    builder.addOffset(0, items, 0);
  }


  public static int createItemsVector(FlatBufferBuilder builder, int[] data) {
    // Each element is a 4-byte offset aligned to 4 bytes.
    builder.startVector(4, data.length, 4);
    // The builder writes from the back of the buffer, so adding in reverse leaves data[0] as the
    // first element. An empty array gives an empty vector.
    for (int i = data.length - 1; i >= 0; i--) {
      builder.addOffset(data[i]);
    }
    return builder.endVector();
  }

  public static int endRecordList(FlatBufferBuilder builder) {
    int end = builder.endObject();
    return end;
  }
}
