/*
 * Writes a twenty-slot FlatBuffers table in one createSolution call. Doubles and longs occupy
 * slots 1 to 3, 5 to 8, 12 to 16 and 19. Ints occupy slots 0, 10, 11, 17 and 18, a float occupies
 * slot 4, and the only offset is slot 9. noteRef must already be written to the same builder,
 * because createSolution opens the table and no vector or table can be started while it is open.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 解决方案构建器
 */
public final class GnssSolutionBuilder extends Table {
    public static int endSolution(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createSolution(FlatBufferBuilder builder, int ref, double latitude, double longitude, 
                                   double altitude, float horizError, long stamp, double speed, 
                                   double heading, double pdop, int noteRef, int count, int flags, 
                                   double hdop, double vdop, long seq, long duration, double tdop, 
                                   int level, int mode, double gdop) {
        builder.startObject(20);
        // All thirteen 8-byte fields go in first, then the ints, the offset and the float, so wide
        // values land on aligned positions with little padding. Reordering these calls changes
        // only the layout, not what readers see.
        addGdop(builder, gdop);
        addTdop(builder, tdop);
        addDuration(builder, duration);
        addSeq(builder, seq);
        addVdop(builder, vdop);
        addHdop(builder, hdop);
        addPdop(builder, pdop);
        addHeading(builder, heading);
        addSpeed(builder, speed);
        addStamp(builder, stamp);
        addAltitude(builder, altitude);
        addLongitude(builder, longitude);
        addLatitude(builder, latitude);
        addMode(builder, mode);
        addLevel(builder, level);
        addFlags(builder, flags);
        addCount(builder, count);
        addNoteRef(builder, noteRef);
        addHorizError(builder, horizError);
        addRef(builder, ref);
        return endSolution(builder);
    }

    public static void addLatitude(FlatBufferBuilder builder, double lat) {
        builder.addDouble(1, lat, 0.0);
    }

    public static void addHorizError(FlatBufferBuilder builder, float error) {
        builder.addFloat(4, error, 0.0);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        // Slot 0 is written as a plain int rather than an offset, so the stored number is not
        // adjusted against the buffer position and reads back exactly as passed.
        builder.addInt(0, ref, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        // Unless the builder forces defaults, a stamp of 0 equals the default and is not stored.
        builder.addLong(5, stamp, 0L);
    }

    public static void addLongitude(FlatBufferBuilder builder, double lon) {
        builder.addDouble(2, lon, 0.0);
    }

    public static void addNoteRef(FlatBufferBuilder builder, int ref) {
        // Unlike slot 0, this slot holds an offset, which must point at data already finished on
        // this builder. A value of 0 leaves the field out.
        builder.addOffset(9, ref, 0);
    }

    public static void addSeq(FlatBufferBuilder builder, long seq) {
        builder.addLong(14, seq, 0L);
    }

    public static void addAltitude(FlatBufferBuilder builder, double alt) {
        builder.addDouble(3, alt, 0.0);
    }

    public static void addCount(FlatBufferBuilder builder, int count) {
        builder.addInt(10, count, 0);
    }

    public static void addDuration(FlatBufferBuilder builder, long duration) {
        builder.addLong(15, duration, 0L);
    }

    public static void addSpeed(FlatBufferBuilder builder, double speed) {
        builder.addDouble(6, speed, 0.0);
    }

    public static void addFlags(FlatBufferBuilder builder, int flags) {
        builder.addInt(11, flags, 0);
    }

    public static void addHeading(FlatBufferBuilder builder, double heading) {
        builder.addDouble(7, heading, 0.0);
    }

    public static void addLevel(FlatBufferBuilder builder, int level) {
        builder.addInt(17, level, 0);
    }

    public static void addPdop(FlatBufferBuilder builder, double pdop) {
        builder.addDouble(8, pdop, 0.0);
    }

    public static void addMode(FlatBufferBuilder builder, int mode) {
        builder.addInt(18, mode, 0);
    }

    public static void addHdop(FlatBufferBuilder builder, double hdop) {
        builder.addDouble(12, hdop, 0.0);
    }

    public static void addVdop(FlatBufferBuilder builder, double vdop) {
        builder.addDouble(13, vdop, 0.0);
    }

    public static void addTdop(FlatBufferBuilder builder, double tdop) {
        builder.addDouble(16, tdop, 0.0);
    }

    public static void addGdop(FlatBufferBuilder builder, double gdop) {
        builder.addDouble(19, gdop, 0.0);
    }
}
