/*
 * Writes a FlatBuffers table of eight int fields describing one cell tower. createCellTower opens
 * the table, adds the fields from the highest slot down to slot 0, and returns the table's offset.
 * No other object may be open in the builder at the time. Fields equal to the default 0 are
 * omitted from the buffer and read back as 0.
 */
package com.amap.location.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CellTowerTable extends Table {

  /**
   * The parameter name and the slot name differ in two places: rssi is stored in the level slot
   * (6) and bsic in the band slot (5). flags goes to slot 7.
   */
  public static int createCellTower(FlatBufferBuilder builder, int type, int lac, int cid, int psc, int arfcn, int bsic, int rssi, int flags) {
    builder.startObject(8);
    addFlags(builder, flags);
    addLevel(builder, rssi);
    addBand(builder, bsic);
    addArfcn(builder, arfcn);
    addPsc(builder, psc);
    addCid(builder, cid);
    addLac(builder, lac);
    addType(builder,type);
    return endCellTower(builder);
  }

  public static void addType(FlatBufferBuilder builder, int type) {
    builder.addInt(0, type,0);
  }

  public static void addLac(FlatBufferBuilder builder, int offset) {
    builder.addInt(1, offset, 0);
  }
  
  public static void addCid(FlatBufferBuilder builder, int offset) {
    builder.addInt(2, offset, 0);
  }
  
  public static void addPsc(FlatBufferBuilder builder, int psc) {
    builder.addInt(3, psc, 0);
  }

  public static void addArfcn(FlatBufferBuilder builder, int offset) {
    builder.addInt(4, offset, 0);
  }

  public static void addBand(FlatBufferBuilder builder, int offset) {
    builder.addInt(5, offset, 0);
  }

  public static void addLevel(FlatBufferBuilder builder, int linkRssi) {
    builder.addInt(6, linkRssi, 0);
  }

  public static void addFlags(FlatBufferBuilder builder, int status) {
    builder.addInt(7, status, 0);
  }

  /**
   * Returns the offset of the closed table; it is valid only inside the builder that created it.
   */
  public static int endCellTower(FlatBufferBuilder builder) {
    int end = builder.endObject();
    return end;
  }
}
