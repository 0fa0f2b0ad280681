// Stand-in for the collector's record (not served): a typed payload, with the upload page it was taken from.
package com.amap.location.collection.data;

import java.nio.ByteBuffer;

public class CollectRecord {
    private final int type;
    private byte[] data;
    private Object payload;

    public CollectRecord(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getType() { return type; }

    public byte[] getData() { return data; }

    public void setData(byte[] data) { this.data = data; }

    public Object getPayload() { return payload; }

    public void setPayload(Object payload) { this.payload = payload; }

    /** [type int][length int][data] */
    public byte[] toBytes() {
        byte[] d = data == null ? new byte[0] : data;
        return ByteBuffer.allocate(8 + d.length).putInt(type).putInt(d.length).put(d).array();
    }
}
