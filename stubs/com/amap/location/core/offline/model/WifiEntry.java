// Stand-in for one Wi-Fi of an offline lookup (not served): its id, scan values and what the cache held for it.
package com.amap.location.core.offline.model;

public class WifiEntry {
    public long id;
    public long mac;
    public int rssi;
    public boolean found;
    public int confidence;
    public int encodedLongitude;
    public int encodedLatitude;
    public int accuracy;
}
