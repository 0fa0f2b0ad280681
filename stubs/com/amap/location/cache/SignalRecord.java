// Stand-in for the SDK's signal-cache record contract (not served): a cell or Wi-Fi key, its strength and time.
package com.amap.location.cache;

public interface SignalRecord {
    long getKey();

    int getSignal();

    long getTimestamp();
}
