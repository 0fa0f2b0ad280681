// Stand-in for the collector's upload page (not served): the records taken from the store for one upload.
package com.amap.location.collection.upsave.upload;

import com.amap.location.batch.Item;

import java.util.ArrayList;
import java.util.List;

public class UploadPayload {
    public final List<Item> items = new ArrayList<>();

    public long getSize() {
        long n = 0;
        for (Item item : items) n += item.getSize();
        return n;
    }
}
