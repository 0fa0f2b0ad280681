// Stand-in for the push SDK's stats queue (com.xiaomi.push.StatsQueue), which is not served.
package com.xiaomi.push;

import java.util.LinkedList;

public class StatsQueue {
    /** Type 0 carries a StatsEvent payload; other types are channel counters. */
    public static class Item {
        public final int type;
        public final Object payload;
        public final String annotation;

        public Item(int type, Object payload, String annotation) {
            this.type = type;
            this.payload = payload;
            this.annotation = annotation;
        }
    }

    private static final StatsQueue INSTANCE = new StatsQueue();
    private final LinkedList<Item> items = new LinkedList<>();

    public static StatsQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(StatsEvent event) {
        items.add(new Item(0, event, null));
    }

    public synchronized void add(int type, String annotation) {
        items.add(new Item(type, null, annotation));
    }

    public LinkedList<Item> getItems() {
        return items;
    }

    public synchronized int size() {
        return items.size();
    }
}
