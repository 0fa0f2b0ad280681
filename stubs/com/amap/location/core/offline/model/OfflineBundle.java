// Stand-in for the offline locator's Wi-Fi lookup (not served): the scanned entries by id, the matched ids and
// the fix made from them.
package com.amap.location.core.offline.model;

import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.LinkedHashMap;
import java.util.Map;

public class OfflineBundle {
    public final Map<Long, WifiEntry> wifiEntries = new LinkedHashMap<>();
    public int wifiCount;
    public int matchedCount;
    public final StringBuilder matchedIds = new StringBuilder();
    public AmapLocationNetwork location;
}
