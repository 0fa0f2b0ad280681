/*
 * Assembles a nine-slot FlatBuffers table: a long in slot 0, a byte in slot 1, a double in slot 7,
 * and offsets in slots 2 through 6 and 8. Int and offset vectors must be finished before
 * startEpoch, because the builder throws if a vector is started while a table is open. The add
 * methods then fill slots in any order until endEpoch returns the table offset.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 纪元构建器
 */
public final class GnssEpochBuilder extends Table {
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Stores the ints inline and adds them last to first, so the finished vector keeps the
        // array's order. An empty array yields a zero-length vector.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    public static void startEpoch(FlatBufferBuilder builder) {
        builder.startObject(9);
    }

    public static void addFlag(FlatBufferBuilder builder, byte flag) {
        // A flag equal to the default 0 is not written unless the builder forces defaults; readers
        // see 0 for the absent field either way.
        builder.addByte(1, flag, 0);
    }

    public static void addScore(FlatBufferBuilder builder, double score) {
        builder.addDouble(7, score, 0.0);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(2, ref, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        builder.addLong(0, stamp, 0L);
    }

    public static int endEpoch(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsets) {
        builder.startVector(4, offsets.length, 4);
        for (int i = offsets.length - 1; i >= 0; i--) {
            builder.addOffset(offsets[i]);
        }
        return builder.endVector();
    }

    public static void addChildRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(3, ref, 0);
    }

    public static void addPeerRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(4, ref, 0);
    }

    public static void addGroupRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(5, ref, 0);
    }

    public static void addHintRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(6, ref, 0);
    }

    public static void addNoteRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(8, ref, 0);
    }
}
