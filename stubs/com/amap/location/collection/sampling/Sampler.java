// Stand-in for the collector's upload sampler (not served): keeps every record with data, and at most one record
// per identical payload in a page.
package com.amap.location.collection.sampling;

import com.amap.location.batch.Item;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class Sampler {
    private final Set<Integer> seen = new HashSet<>();

    public void reset() { seen.clear(); }

    public boolean keep(Item item) {
        return item != null && item.data != null && item.data.length > 0 && seen.add(Arrays.hashCode(item.data));
    }
}
