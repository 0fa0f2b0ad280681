/*
 * Assembles a twenty-three-slot FlatBuffers table: ints in slots 0, 2 to 4, 6 and 8 to 12, a long
 * in slot 1, and offsets in slots 5, 7 and 13 to 22. Run the double, int and offset vector
 * helpers, plus any tables those offsets reference, before startStatus, because the builder throws
 * if a vector is started while a table is open. startStatus, the add calls in any order, and
 * endStatus then produce the table offset.
 */
package com.amap.location.gnss.builders;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * GNSS 状态构建器
 */
public final class GnssStatusBuilder extends Table {
    public static int createDoubleVector(FlatBufferBuilder builder, double[] data) {
        // Element size and alignment are 8, so each double sits on an 8-byte boundary. Values are
        // pushed from the last index down, so {1.0, 2.0} reads back in that order.
        builder.startVector(8, data.length, 8);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addDouble(data[i]);
        }
        return builder.endVector();
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addInt(data[i]);
        }
        return builder.endVector();
    }

    public static void startStatus(FlatBufferBuilder builder) {
        // The count 23 covers slots 0 to 22, which are the slots the add methods below use.
        builder.startObject(23);
    }

    public static void addCount(FlatBufferBuilder builder, int count) {
        // A count of 0 equals the default and is skipped unless the builder forces defaults.
        builder.addInt(0, count, 0);
    }

    public static void addStamp(FlatBufferBuilder builder, long stamp) {
        builder.addLong(1, stamp, 0L);
    }

    public static int endStatus(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createSecondaryDoubleVector(FlatBufferBuilder builder, double[] data) {
        // Produces the same layout as createDoubleVector: 8-byte elements on 8-byte alignment,
        // pushed in reverse so the array order is kept.
        builder.startVector(8, data.length, 8);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addDouble(data[i]);
        }
        return builder.endVector();
    }

    public static void addIndex(FlatBufferBuilder builder, int index) {
        builder.addInt(2, index, 0);
    }

    public static int createRefVector(FlatBufferBuilder builder, int[] refs) {
        builder.startVector(4, refs.length, 4);
        for (int i = refs.length - 1; i >= 0; i--) {
            builder.addOffset(refs[i]);
        }
        return builder.endVector();
    }

    public static void addSeq(FlatBufferBuilder builder, int seq) {
        builder.addInt(3, seq, 0);
    }

    /**
     * Builds an offset vector the same way as createRefVector. Every element must be the offset of
     * a table or vector already ended on this builder, since addOffset stores it as a distance
     * back from the current position.
     */
    public static int createNestedVector(FlatBufferBuilder builder, int[] refs) {
        builder.startVector(4, refs.length, 4);
        for (int i = refs.length - 1; i >= 0; i--) {
            builder.addOffset(refs[i]);
        }
        return builder.endVector();
    }

    public static void addFlags(FlatBufferBuilder builder, int flags) {
        builder.addInt(4, flags, 0);
    }

    public static void addLabelRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(5, ref, 0);
    }

    public static void addSize(FlatBufferBuilder builder, int size) {
        builder.addInt(6, size, 0);
    }

    public static void addNoteRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(7, ref, 0);
    }

    public static void addRank(FlatBufferBuilder builder, int rank) {
        builder.addInt(8, rank, 0);
    }

    public static void addBand(FlatBufferBuilder builder, int band) {
        builder.addInt(9, band, 0);
    }

    public static void addChannel(FlatBufferBuilder builder, int channel) {
        builder.addInt(10, channel, 0);
    }

    public static void addPhase(FlatBufferBuilder builder, int phase) {
        builder.addInt(11, phase, 0);
    }

    public static void addGroup(FlatBufferBuilder builder, int group) {
        builder.addInt(12, group, 0);
    }

    public static void addItemsRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(13, ref, 0);
    }

    public static void addHolderRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(14, ref, 0);
    }

    public static void addSourceRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(15, ref, 0);
    }

    public static void addRegionRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(16, ref, 0);
    }

    public static void addBlockRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(17, ref, 0);
    }

    public static void addTailRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(18, ref, 0);
    }

    public static void addMarkRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(19, ref, 0);
    }

    public static void addSpanRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(20, ref, 0);
    }

    public static void addLinkRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(21, ref, 0);
    }

    public static void addTrailerRef(FlatBufferBuilder builder, int ref) {
        builder.addOffset(22, ref, 0);
    }
}
