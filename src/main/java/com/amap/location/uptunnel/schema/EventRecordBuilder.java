/*
 * Builds an event table with four slots: a tag offset, a one-byte flag, an items vector and an
 * extra offset. There is no one-call helper, so the caller must create the referenced objects
 * first, then call start, the add methods and end, and finally finish to mark the root.
 */
package com.amap.location.uptunnel.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EventRecordBuilder extends Table {
    public static void start(FlatBufferBuilder builder) {
        builder.startObject(4);
    }

    public static void addTag(FlatBufferBuilder builder, int tag) {
        builder.addOffset(0, tag, 0);
    }

    public static void addFlag(FlatBufferBuilder builder, byte flag) {
        builder.addByte(1, flag, 0);
    }

    public static void addItems(FlatBufferBuilder builder, int items) {
        builder.addOffset(2, items, 0);
    }

    public static void addExtra(FlatBufferBuilder builder, int extra) {
        builder.addOffset(3, extra, 0);
    }

    /**
     * Offsets are pushed in reverse so the vector reads in the original order, and each element is
     * a 4-byte offset.
     */
    public static int createItemsVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
        return builder.endVector();
    }

    /**
     * Builds the same kind of 4-byte offset vector as createItemsVector.
     */
    public static int createValuesVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
        return builder.endVector();
    }

    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * Writes the root offset, which makes the buffer readable from its start.
     */
    public static void finish(FlatBufferBuilder builder, int offset) {
        builder.finish(offset);
    }
}
