/*
 * Assembles a FlatBuffers table with four slots: longs in slots 0 and 1 and object offsets in
 * slots 2 and 3. Build the vector from createRefVector and any other referenced data first. Then
 * call startClock, the add methods in any order, and endClock, whose returned offset goes to a
 * parent table or to finish.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 时钟构建器
 */
public final class GnssClockBuilder extends Table {
    public static int createRefVector(FlatBufferBuilder builder, int[] refs) {
        builder.startVector(4, refs.length, 4);
        // Walks the array backwards because the buffer grows from its end toward its start. Refs
        // {a, b, c} are added as c, b, a and read back as a, b, c.
        for (int i = refs.length - 1; i >= 0; i--) {
            builder.addOffset(refs[i]);
        }
        return builder.endVector();
    }

    public static void startClock(FlatBufferBuilder builder) {
        builder.startObject(4);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(2, ref, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        builder.addLong(0, stamp, 0L);
    }

    public static int endClock(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addNoteRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(3, ref, 0);
    }

    public static void addCount(FlatBufferBuilder builder, long count) {
        builder.addLong(1, count, 0L);
    }
}
