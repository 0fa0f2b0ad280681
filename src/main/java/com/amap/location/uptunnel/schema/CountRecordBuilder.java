/*
 * Packs one counter record (type, value and time) into a three-field FlatBuffers table and returns
 * its offset.
 */
package com.amap.location.uptunnel.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class CountRecordBuilder extends Table {
    public static void addType(FlatBufferBuilder builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static void addValue(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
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
     * @param type    打点的类型
     * @param value   打点的值
     * @param time    打点的时间
     * @return 该记录在flatbuffers中的偏移
     */
    public static int createRecord(FlatBufferBuilder builder, int type, int value, long time) {
        // Slots are fixed at 0 type, 1 value and 2 time. The 8-byte time goes in first to reduce
        // padding, and because every default is 0, a zero field is not written and reads back as
        // 0.
        builder.startObject(3);
        CountRecordBuilder.addTime(builder, time);
        CountRecordBuilder.addValue(builder, value);
        CountRecordBuilder.addType(builder, type);
        return CountRecordBuilder.endObject(builder);
    }
}
