/*
 * Writes a FlatBuffers table of eight scalar fields describing one cell record. createCellRecord
 * opens the table, adds every field, and returns the finished table's offset. Any other table or
 * vector must not be open in the builder while this runs. FlatBuffers leaves out a field whose
 * value equals its default of 0, and readers then get 0 back.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CellRecordTable extends Table {

  /**
   * Parameters map to slots by position: desc to type (0), detail to signal (1), channel to lac
   * (2), id to cid (3), rssi to slot 5, alias to network (6) and status to slot 7.
   */
  public static int createCellRecord(FlatBufferBuilder builder, int desc, int detail, int channel, int id, long timestamp, int rssi, int alias, int status) {
    builder.startObject(8);
    // The 8-byte timestamp is added first, ahead of the 4-byte ints, which keeps padding in the
    // table low.
    addTimestamp(builder, timestamp);
    addStatus(builder, status);
    addNetwork(builder, alias);
    addRssi(builder, rssi);
    addCid(builder, id);
    addLac(builder, channel);
    addSignal(builder, detail);
    addType(builder, desc);
    return endCellRecord(builder);
  }

  
  public static void addType(FlatBufferBuilder builder, int offset) {
    builder.addInt(0, offset, 0);
  }
  
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
    builder.addLong(4, timestamp, 0L);
  }
  
  public static void addSignal(FlatBufferBuilder builder, int offset) {
    builder.addInt(1, offset, 0);
  }
  
  public static void addLac(FlatBufferBuilder builder, int offset) {
    builder.addInt(2, offset, 0);
  }
  
  public static void addCid(FlatBufferBuilder builder, int offset) {
    builder.addInt(3, offset, 0);
  }
  
  public static void addRssi(FlatBufferBuilder builder, int offset) {
    builder.addInt(5, offset, 0);
  }
  
  public static void addNetwork(FlatBufferBuilder builder, int offset) {
    builder.addInt(6, offset, 0);
  }
  
  public static void addStatus(FlatBufferBuilder builder, int status) {
    builder.addInt(7, status, 0);
  }
  
  /**
   * Closes the table opened by startObject and returns its offset, which the caller stores in a
   * parent such as a vector.
   */
  public static int endCellRecord(FlatBufferBuilder builder) {
    int end = builder.endObject();
    return end;
  }
}
