/*
 * Indoor locator using wifi scans only; it accepts fixes with retype "-1" and resubtype "3" as
 * indoor and tags them subtype -9 and loc_code 5.
 */
package com.amap.location.fusion.original.specific.indoor;

import com.amap.location.support.bean.location.AmapLocationNetwork;

public class WifiIndoorLocator extends IndoorLocator {

    public WifiIndoorLocator() {
        tag += "_wifi";
        // In-wifi-fence mode is on only when the cloud sort string is "age"; the default "rssi"
        // leaves it off.
        locationListener.setInWifiFence(wifiSortStr.equals("age"));
        locationListener.setOnlayOnline(true);
        locationListener.setUseBluetooth(false);
        locationListener.setWifiScanInterval(wifiScanInterval);
        locationListener.setWifiConnectScanInterval(wifiScanInterval);
        locationListener.setInterval(wifiRequestInterval);
    }

    @Override
    public boolean isIndoorLocation(AmapLocationNetwork location) {
        if (location != null && "-1".equals(location.getRetype())
                && "3".equals(location.getResubtype())) {
            location.setSubType(-9);
            location.putOptAttr("loc_code", Integer.parseInt("5"));
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        //wifi情况下不需要刷新
    }

}
