// Stand-in for the batch buffer's record (not served): a typed byte record; its size is its byte count.
package com.amap.location.batch;

public class Item implements BatchBuffer.BatchItem {
    public final int type;
    public final byte[] data;

    public Item(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public long getSize() { return data == null ? 0 : data.length; }
}
