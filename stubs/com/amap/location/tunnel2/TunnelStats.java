// Stand-in for the up-tunnel's counters (not served): records taken per format (1..5), records uploaded (6),
// commands served (7); getCount() is the number of records taken.
package com.amap.location.tunnel2;

public class TunnelStats {
    public static final int UPLOADED = 6;
    public static final int COMMANDS = 7;
    private final long[] values = new long[8];

    public synchronized void add(int kind, long n) {
        if (kind >= 0 && kind < values.length) values[kind] += n;
    }

    public synchronized long getStatValue(int kind) { return kind >= 0 && kind < values.length ? values[kind] : -1; }

    public synchronized int getCount() {
        long n = 0;
        for (int k = 1; k <= 5; k++) n += values[k];
        return (int) n;
    }
}
