/*
 * Assembles a three-slot FlatBuffers table of two longs (slots 0 and 1) and one offset (slot 2),
 * for which createRefVector can supply the vector. That vector must be ended before startTime; the
 * add methods and endTime follow.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 时间构建器
 */
public final class GnssTimeBuilder extends Table {
    public static int createRefVector(FlatBufferBuilder builder, int[] refs) {
        builder.startVector(4, refs.length, 4);
        // Reverse order keeps the array's order in the finished vector, since the buffer is filled
        // from the end.
        for (int i = refs.length - 1; i >= 0; i--) {
            builder.addOffset(refs[i]);
        }
        return builder.endVector();
    }

    public static void startTime(FlatBufferBuilder builder) {
        builder.startObject(3);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(2, ref, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        builder.addLong(0, stamp, 0L);
    }

    public static int endTime(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addCount(FlatBufferBuilder builder, long count) {
        builder.addLong(1, count, 0L);
    }
}
