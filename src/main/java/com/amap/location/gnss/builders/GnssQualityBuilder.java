/*
 * Writes a nine-slot FlatBuffers table of scalars only: bytes in slots 0, 6 and 7, ints in slots 1
 * and 5, and floats in slots 2, 3, 4 and 8. createQuality opens, fills and closes the table in one
 * call. It needs no prior objects, and may run whenever no other table or vector is open on the
 * builder.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 质量构建器
 */
public final class GnssQualityBuilder extends Table {
    public static int endQuality(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createQuality(FlatBufferBuilder builder, byte kind, int index, float accuracy, 
                                   float ratio, float bias, int tag, byte mode, byte level, 
                                   float weight) {
        builder.startObject(9);
        // The 4-byte floats and ints go in before the three bytes, so the bytes pack together at
        // the end without padding between wider values.
        addWeight(builder, weight);
        addTag(builder, tag);
        addBias(builder, bias);
        addRatio(builder, ratio);
        addAccuracy(builder, accuracy);
        addIndex(builder, index);
        addLevel(builder, level);
        addMode(builder, mode);
        addKind(builder, kind);
        return endQuality(builder);
    }

    public static void addKind(FlatBufferBuilder builder, byte kind) {
        // A kind of 0 equals the default and is not stored unless the builder forces defaults;
        // readers get 0 either way.
        builder.addByte(0, kind, 0);
    }

    public static void addAccuracy(FlatBufferBuilder builder, float accuracy) {
        builder.addFloat(2, accuracy, 0.0);
    }

    public static void addIndex(FlatBufferBuilder builder, int index) {
        builder.addInt(1, index, 0);
    }

    public static void addMode(FlatBufferBuilder builder, byte mode) {
        builder.addByte(6, mode, 0);
    }

    public static void addRatio(FlatBufferBuilder builder, float ratio) {
        builder.addFloat(3, ratio, 0.0);
    }

    public static void addTag(FlatBufferBuilder builder, int tag) {
        builder.addInt(5, tag, 0);
    }

    public static void addLevel(FlatBufferBuilder builder, byte level) {
        builder.addByte(7, level, 0);
    }

    public static void addBias(FlatBufferBuilder builder, float bias) {
        builder.addFloat(4, bias, 0.0);
    }

    public static void addWeight(FlatBufferBuilder builder, float weight) {
        builder.addFloat(8, weight, 0.0);
    }
}
