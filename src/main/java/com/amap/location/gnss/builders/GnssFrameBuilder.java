/*
 * Assembles a thirteen-slot FlatBuffers table: a long in slot 0, offsets in slots 1 to 3 and 8 to
 * 12, bytes in slots 4 and 5, and shorts in slots 6 and 7. The int vector and any other referenced
 * objects are written first. Then come startFrame, the add methods in any order, and endFrame,
 * which returns the offset to hand to a parent table or to finish.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 帧构建器
 */
public final class GnssFrameBuilder extends Table {
    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // Iterates in reverse because FlatBuffers fills the buffer backwards. Data {1, 2, 3} is
        // pushed as 3, 2, 1 and reads back as 1, 2, 3.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    public static void startFrame(FlatBufferBuilder builder) {
        builder.startObject(13);
    }

    public static void addKind(FlatBufferBuilder builder, byte kind) {
        builder.addByte(4, kind, 0);
    }

    public static void addNameRef(FlatBufferBuilder builder, int ref) {
        // Passing 0 equals the default, so no field is written and the slot reads as absent. Every
        // add method here that takes a ref behaves the same way.
        builder.addOffset(1, ref, 0);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long time) {
        builder.addLong(0, time, 0L);
    }

    public static void addCount(FlatBufferBuilder builder, short count) {
        builder.addShort(6, count, 0);
    }

    public static int endFrame(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addMode(FlatBufferBuilder builder, byte mode) {
        builder.addByte(5, mode, 0);
    }

    public static void addSourceRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(2, ref, 0);
    }

    public static void addLevel(FlatBufferBuilder builder, short level) {
        builder.addShort(7, level, 0);
    }

    public static void addTargetRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(3, ref, 0);
    }

    public static void addExtraRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(8, ref, 0);
    }

    public static void addMetaRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(9, ref, 0);
    }

    public static void addDataRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(10, ref, 0);
    }

    public static void addTailRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(11, ref, 0);
    }

    public static void addAuxRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(12, ref, 0);
    }
}
