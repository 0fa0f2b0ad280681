/*
 * Writes an eleven-slot FlatBuffers table of scalars only, in a single createVelocity call:
 * doubles in slots 0 to 3, 8 and 10, longs in slots 4, 7 and 9, and ints in slots 5 and 6. Because
 * no field is an offset, createVelocity needs no objects prepared first, as long as no other table
 * or vector is open on the builder.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 速度构建器
 */
public final class GnssVelocityBuilder extends Table {
    public static int endVelocity(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createVelocity(FlatBufferBuilder builder, double latRate, double lonRate, double altRate, 
                                   double headingRate, long stamp, int ref, int count, long seq, 
                                   double speed, long duration, double accuracy) {
        builder.startObject(11);
        // The eight-byte fields are added before the two ints, so the ints land last and the wider
        // values stay aligned with minimal padding.
        addAccuracy(builder, accuracy);
        addDuration(builder, duration);
        addSpeed(builder, speed);
        addSeq(builder, seq);
        addStamp(builder, stamp);
        addHeadingRate(builder, headingRate);
        addAltRate(builder, altRate);
        addLonRate(builder, lonRate);
        addLatRate(builder, latRate);
        addCount(builder, count);
        addRef(builder, ref);
        return endVelocity(builder);
    }

    public static void addLatRate(FlatBufferBuilder builder, double rate) {
        builder.addDouble(0, rate, 0.0);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        // Slot 5 stores a plain int, not an offset, so it is written unchanged and no referenced
        // object is required.
        builder.addInt(5, ref, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        builder.addLong(4, stamp, 0L);
    }

    public static void addLonRate(FlatBufferBuilder builder, double rate) {
        builder.addDouble(1, rate, 0.0);
    }

    public static void addCount(FlatBufferBuilder builder, int count) {
        builder.addInt(6, count, 0);
    }

    public static void addSeq(FlatBufferBuilder builder, long seq) {
        builder.addLong(7, seq, 0L);
    }

    public static void addAltRate(FlatBufferBuilder builder, double rate) {
        builder.addDouble(2, rate, 0.0);
    }

    public static void addDuration(FlatBufferBuilder builder, long duration) {
        builder.addLong(9, duration, 0L);
    }

    public static void addHeadingRate(FlatBufferBuilder builder, double rate) {
        builder.addDouble(3, rate, 0.0);
    }

    public static void addSpeed(FlatBufferBuilder builder, double speed) {
        builder.addDouble(8, speed, 0.0);
    }

    public static void addAccuracy(FlatBufferBuilder builder, double accuracy) {
        builder.addDouble(10, accuracy, 0.0);
    }
}
