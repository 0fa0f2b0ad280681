/*
 * Indoor locator that accepts both HD Bluetooth fixes and wifi fixes with retype "-1" and
 * resubtype "3". It scans Bluetooth and wifi together and requests at the shorter of the wifi and
 * Bluetooth intervals.
 */
package com.amap.location.fusion.original.specific.indoor;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public class FusionIndoorLocator extends IndoorLocator {

    public FusionIndoorLocator() {
        tag += "_fusion";
        locationListener.setOnlayOnline(true);
        locationListener.setUseBluetooth(true);
        locationListener.setWifiScanInterval(wifiScanInterval);
        locationListener.setWifiConnectScanInterval(wifiScanInterval);
        // With defaults, min(1000, 400) gives 400 during navigation and min(1000, 800) gives 800
        // otherwise.
        locationListener.setInterval(Math.min(wifiRequestInterval,
                MessageCenter.onNavi() ? naviInterval : unnaInterval));
    }

    @Override
    public boolean isIndoorLocation(AmapLocationNetwork location) {
        // Bluetooth is checked first, so a fix that matches both tests is tagged -8 with no
        // loc_code; only wifi matches get -9 and loc_code 6.
        if (location != null && location.isHDBluetoothLocation()) {
            location.setSubType(-8);
            return true;
        } else if (location != null && "-1".equals(location.getRetype())
                && "3".equals(location.getResubtype())) {
            location.setSubType(-9);
            location.putOptAttr("loc_code", Integer.parseInt("6"));
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        int interval = Math.min(wifiRequestInterval,
                MessageCenter.onNavi() ? naviInterval : unnaInterval);
        locationListener.setInterval(interval);
        // Re-registering makes a navigation change take effect with the recomputed minimum
        // interval.
        AmapContext.getNetworkLocator().removeUpdates(locationListener);
        AmapContext.getNetworkLocator().requestLocationUpdates(locationListener, false, AmapContext.getWorkLooper());
    }
}
