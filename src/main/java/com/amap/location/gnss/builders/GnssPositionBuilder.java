/*
 * Writes a seven-slot FlatBuffers table in one createPosition call, with the add methods also
 * usable one by one. The offsets passed as ref and noteRef must come from objects already finished
 * on the same builder, since createPosition opens and closes the table itself.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 位置构建器
 */
public final class GnssPositionBuilder extends Table {
    public static int endPosition(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createPosition(FlatBufferBuilder builder, long stamp, double score, double weight, 
                                   float ratio, float bias, int ref, int noteRef) {
        builder.startObject(7);
        // The two doubles and the long are added first, then the four 4-byte fields (two offsets
        // and two floats), which keeps alignment padding small. The slot numbers, not this call
        // order, decide where readers find each value.
        addWeight(builder, weight);
        addScore(builder, score);
        addStamp(builder, stamp);
        addNoteRef(builder, noteRef);
        addRef(builder, ref);
        addBias(builder, bias);
        addRatio(builder, ratio);
        return endPosition(builder);
    }

    public static void addScore(FlatBufferBuilder builder, double score) {
        builder.addDouble(1, score, 0.0);
    }

    public static void addRatio(FlatBufferBuilder builder, float ratio) {
        builder.addFloat(3, ratio, 0.0);
    }

    public static void addRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(5, ref, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        builder.addLong(0, stamp, 0L);
    }

    public static void addWeight(FlatBufferBuilder builder, double weight) {
        builder.addDouble(2, weight, 0.0);
    }

    public static void addBias(FlatBufferBuilder builder, float bias) {
        builder.addFloat(4, bias, 0.0);
    }

    public static void addNoteRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(6, ref, 0);
    }
}
