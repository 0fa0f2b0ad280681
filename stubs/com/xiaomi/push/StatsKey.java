// Stand-in for the push SDK's stats keys (com.xiaomi.push.StatsKey), which is not served.
package com.xiaomi.push;

public enum StatsKey {
    PING_RTT(1),
    CHANNEL_STATS_COUNTER(2),
    GSLB_REQUEST_SUCCESS(3),
    GSLB_ERR(4),
    GSLB_TIMEOUT(5),
    GSLB_UNKNOWN_HOST(6),
    CONN_ERR(7),
    CONN_TIMEOUT(8),
    CONN_UNKNOWN_HOST(9);

    private final int value;

    StatsKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
