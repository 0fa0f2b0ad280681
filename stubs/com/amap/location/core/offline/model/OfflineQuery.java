// Stand-in for the offline locator's cell lookup (not served): the fingerprint key, what the cache held for it
// (native-encoded position, accuracy, confidence) and the fix made from it.
package com.amap.location.core.offline.model;

import com.amap.location.support.bean.location.AmapLocationNetwork;

public class OfflineQuery {
    public String key;
    public long hash;
    public boolean found;
    public int confidence;
    public int encodedLongitude;
    public int encodedLatitude;
    public int accuracy;
    public AmapLocationNetwork location;

    @Override
    public String toString() { return key + "," + found + "," + confidence + "," + accuracy; }
}
