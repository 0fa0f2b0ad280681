/*
 * Writes a FlatBuffers vector of offsets, adding them last to first so the finished vector matches
 * the array's order. Each entry must already be written to the same builder.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 引用向量构建器
 */
public final class GnssRefVectorBuilder extends Table {
    public static int createRefVector(FlatBufferBuilder builder, int[] refs) {
        builder.startVector(4, refs.length, 4);
        for (int i = refs.length - 1; i >= 0; i--) {
            builder.addOffset(refs[i]);
        }
        return builder.endVector();
    }
}
