/*
 * Copies Android Wi-Fi readings into AmapWifi records: the connected access point comes from
 * WifiInfo, and each scan hit comes from ScanResult. Records without a BSSID are skipped, because
 * the MAC field is parsed from it.
 */
package com.amap.location.signal.impl.helper;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the system's Wi-Fi records to the SDK's AmapWifi.
 */
public final class CellConverter {
    private CellConverter() {}

    public static AmapWifi toAmapWifi(WifiInfo info) {
        if (info == null || info.getBSSID() == null) return null;
        AmapWifi wifi = new AmapWifi(true);
        wifi.mac = AmapWifi.macToLong(info.getBSSID());
        wifi.ssid = info.getSSID();
        wifi.rssi = info.getRssi();
        wifi.frequency = info.getFrequency();
        // Stamped with the wall-clock time of this conversion, not the time of the reading.
        wifi.timestamp = System.currentTimeMillis();
        return wifi;
    }

    public static List<AmapWifi> toAmapWifiList(List<ScanResult> results) {
        // Null input gives null, not an empty list.
        if (results == null) return null;
        List<AmapWifi> list = new ArrayList<>(results.size());
        for (ScanResult r : results) {
            if (r == null || r.BSSID == null) continue;
            AmapWifi wifi = new AmapWifi();
            wifi.mac = AmapWifi.macToLong(r.BSSID);
            wifi.ssid = r.SSID;
            wifi.rssi = r.level;
            wifi.frequency = r.frequency;
            // ScanResult.timestamp counts microseconds since boot, so this yields milliseconds
            // since boot, which is a different clock from the one toAmapWifi uses.
            wifi.timestamp = r.timestamp / 1000L;
            list.add(wifi);
        }
        return list;
    }
}
