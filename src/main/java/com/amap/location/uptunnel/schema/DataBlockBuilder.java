/*
 * Packs a typed, timestamped byte block into a FlatBuffers table. The caller first turns the bytes
 * into a vector with createDataVector, then passes that offset to createRecord, because the vector
 * must be finished before the table is started.
 */
package com.amap.location.uptunnel.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class DataBlockBuilder extends Table {
    public static void addType(FlatBufferBuilder builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static void addData(FlatBufferBuilder builder, int data) {
        builder.addOffset(1, data, 0);
    }

    public static int createDataVector(FlatBufferBuilder builder, byte[] data) {
        // Bytes are added from last to first because FlatBuffers builds back to front. For
        // example, {1,2,3} is pushed as 3,2,1 and reads back as 1,2,3.
        builder.startVector(1, data.length, 1);
        for (int i = data.length - 1; i >= 0; i--) builder.addByte(data[i]);
        return builder.endVector();
    }

    public static void addTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0);
    }

    public static int endObject(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    /**
     * 打包数据到flatbuffers里面
     *
     * @param builder flatbuffers的builder
     * @param type    数据的类型
     * @param data    数据向量在flatbuffers中的偏移
     * @param time    数据的时间
     * @return 该记录在flatbuffers中的偏移
     */
    public static int createRecord(FlatBufferBuilder builder, int type, int data, long time) {
        // The data argument must be an offset returned by createDataVector in this same builder.
        builder.startObject(3);
        DataBlockBuilder.addTime(builder, time);
        DataBlockBuilder.addData(builder, data);
        DataBlockBuilder.addType(builder, type);
        return DataBlockBuilder.endObject(builder);
    }
}
