/*
 * Assembles a sixteen-slot FlatBuffers table mixing longs (slots 0 and 14), bytes (1, 4, 12),
 * shorts (5 to 7) and offsets (2, 3, 8 to 11, 13, 15). Int and offset vectors, and anything those
 * offsets point to, are created before startMeasure, because the builder refuses to start a vector
 * inside an open table. After the add calls, endMeasure returns the table offset.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 测量构建器
 */
public final class GnssMeasureBuilder extends Table {
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Values go in from the last index down, so the completed vector keeps the array's order.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    public static void startMeasure(FlatBufferBuilder builder) {
        builder.startObject(16);
    }

    public static void addKind(FlatBufferBuilder builder, byte kind) {
        builder.addByte(1, kind, 0);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(2, ref, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        builder.addLong(0, stamp, 0L);
    }

    public static void addCount(FlatBufferBuilder builder, short count) {
        builder.addShort(5, count, 0);
    }

    public static int endMeasure(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addMode(FlatBufferBuilder builder, byte mode) {
        builder.addByte(4, mode, 0);
    }

    public static void addSourceRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(3, ref, 0);
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsets) {
        builder.startVector(4, offsets.length, 4);
        // Each entry must be an offset returned by an earlier end call on this same builder.
        // addOffset turns it into a distance back from where it is written, so it has to refer to
        // data already in the buffer.
        for (int i = offsets.length - 1; i >= 0; i--) {
            builder.addOffset(offsets[i]);
        }
        return builder.endVector();
    }

    public static void addSeq(FlatBufferBuilder builder, long seq) {
        // A seq of 0 matches the default and is left out of the buffer unless the builder forces
        // defaults.
        builder.addLong(14, seq, 0L);
    }

    public static void addLevel(FlatBufferBuilder builder, short level) {
        builder.addShort(6, level, 0);
    }

    public static void addPhase(FlatBufferBuilder builder, byte phase) {
        builder.addByte(12, phase, 0);
    }

    public static void addTargetRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(8, ref, 0);
    }

    public static void addGroup(FlatBufferBuilder builder, short group) {
        builder.addShort(7, group, 0);
    }

    public static void addExtraRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(9, ref, 0);
    }

    public static void addMetaRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(10, ref, 0);
    }

    public static void addDataRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(11, ref, 0);
    }

    public static void addTailRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(13, ref, 0);
    }

    public static void addAuxRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(15, ref, 0);
    }
}
