// Stand-in for the collector's record store (not served; the real one is a database). In memory: saved batches
// queue up; a query reads records from the front up to the byte limit (taking them off when for
// upload), insert puts a taken page back.
// shouldFlush asks for a write once 10 KiB wait in the buffer.
package com.amap.location.batch;

import com.amap.location.collection.upsave.upload.UploadPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class Cache {
    private final ArrayDeque<Item> items = new ArrayDeque<>();
    private long bytes;

    public synchronized void saveBatch(ArrayList<Item> batch) {
        for (Item item : batch) {
            items.addLast(item);
            bytes += item.getSize();
        }
    }

    public synchronized UploadPayload query(boolean upload, int page, long maxBytes) {
        UploadPayload payload = new UploadPayload();
        long taken = 0;
        for (Item item : items) {
            if (!payload.items.isEmpty() && taken + item.getSize() > maxBytes) break;
            payload.items.add(item);
            taken += item.getSize();
        }
        if (upload) {
            for (int i = 0; i < payload.items.size(); i++) items.removeFirst();
            bytes -= taken;
        }
        return payload;
    }

    public synchronized void insert(UploadPayload payload) {
        if (payload == null) return;
        List<Item> back = payload.items;
        for (int i = back.size() - 1; i >= 0; i--) {
            items.addFirst(back.get(i));
            bytes += back.get(i).getSize();
        }
    }

    public synchronized boolean shouldFlush(long size) { return size >= 10240; }

    public synchronized int count() { return items.size(); }

    public synchronized int size() { return (int) bytes; }
}
