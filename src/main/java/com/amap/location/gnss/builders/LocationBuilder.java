/*
 * Writes one FlatBuffers location table with twelve fields in slots 0 to 11, each add method
 * placing one value with a default of 0. createLocation opens the table, adds the 8-byte fields
 * before the 4-byte ones to keep alignment padding small, and closes it. The provider string must
 * already be in the buffer, because FlatBuffers forbids creating objects while a table is open.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class LocationBuilder extends Table {
  /**
   * Closes the table opened by startObject and returns its offset, which the caller stores in a
   * parent field.
   */
  public static int end(FlatBufferBuilder builder) {
    int o = builder.endObject();
    return o;
  }

  public static int createLocation(FlatBufferBuilder builder,
      long sampleTime,
      long lastUpdateTime,
      long utcTime,
      int providerOffset,
      double longitude,
      double latitude,
      double altitude,
      float accuracy,
      float speed,
      float bearing,
      long tickTime,
      int subType) {
    builder.startObject(12);
    LocationBuilder.addTickTime(builder, tickTime);
    LocationBuilder.addAltitude(builder, altitude);
    LocationBuilder.addLatitude(builder, latitude);
    LocationBuilder.addLongitude(builder, longitude);
    LocationBuilder.addUtcTime(builder, utcTime);
    LocationBuilder.addLastUpdateTime(builder, lastUpdateTime);
    LocationBuilder.addSampleTime(builder, sampleTime);
    LocationBuilder.addSubType(builder, subType);
    LocationBuilder.addBearing(builder, bearing);
    LocationBuilder.addSpeed(builder, speed);
    LocationBuilder.addAccuracy(builder, accuracy);
    LocationBuilder.addProvider(builder, providerOffset);
    return LocationBuilder.end(builder);
  }

  /**
   * Under FlatBuffers rules, a value equal to its default of 0 is omitted unless the builder
   * forces defaults, and readers then get 0 back.
   */
  public static void addLongitude(FlatBufferBuilder builder, double longitude) { builder.addDouble(4, longitude, 0.0); }
  public static void addAccuracy(FlatBufferBuilder builder, float accuracy) { builder.addFloat(7, accuracy, 0.0); }
  public static void addProvider(FlatBufferBuilder builder, int providerOffset) { builder.addOffset(3, providerOffset, 0); }
  public static void addSampleTime(FlatBufferBuilder builder, long sampleTime) { builder.addLong(0, sampleTime, 0); }
  public static void addLatitude(FlatBufferBuilder builder, double latitude) { builder.addDouble(5, latitude, 0.0); }
  public static void addSpeed(FlatBufferBuilder builder, float speed) { builder.addFloat(8, speed, 0.0); }
  public static void addSubType(FlatBufferBuilder builder, int subType) { builder.addInt(11, subType, 0); }
  public static void addLastUpdateTime(FlatBufferBuilder builder, long lastUpdateTime) { builder.addLong(1, lastUpdateTime, 0); }
  public static void addAltitude(FlatBufferBuilder builder, double altitude) { builder.addDouble(6, altitude, 0.0); }
  public static void addBearing(FlatBufferBuilder builder, float bearing) { builder.addFloat(9, bearing, 0.0); }
  public static void addUtcTime(FlatBufferBuilder builder, long utcTime) { builder.addLong(2, utcTime, 0); }
  public static void addTickTime(FlatBufferBuilder builder, long tickTime) { builder.addLong(10, tickTime, 0); }
}
