// Stand-in for the collector's fused sample (not served): a GNSS fix with the Wi-Fi and cell scene around it.
package com.amap.location.collection.fusion.model;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.List;

public class FusionRecord {
    public AmapLocation location;
    public List<AmapWifi> wifis;
    public long connectedMac;
    public boolean wifiEnabled;
    public long wifiTimestamp;
    public byte networkType;
    public String networkOperator;
    public List<AmapCell> cells;
    public boolean airplaneMode;
}
