/*
 * Indoor locator that accepts only HD Bluetooth fixes from the shared network locator and tags
 * them subtype -8 and loc_code 3, with the listener set to online-only and Bluetooth on.
 */
package com.amap.location.fusion.original.specific.indoor;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public class BluetoothIndoorLocator extends IndoorLocator {

    public BluetoothIndoorLocator() {
        tag += "_blue";
        locationListener.setOnlayOnline(true);
        locationListener.setUseBluetooth(true);
        // With default cloud values this is 400 during navigation and 800 otherwise.
        locationListener.setInterval(MessageCenter.onNavi() ? naviInterval : unnaInterval);
    }

    @Override
    public boolean isIndoorLocation(AmapLocationNetwork location) {
        if (location != null && location.isHDBluetoothLocation()) {
            location.setSubType(-8);
            location.putOptAttr("loc_code", Integer.parseInt("3"));
            return true;
        }
        return false;
    }

    @Override
    public void refresh() {
        int interval = MessageCenter.onNavi() ? naviInterval : unnaInterval;
        locationListener.setInterval(interval);
        // The listener is removed and registered again, so the new request carries the interval
        // for the current navigation state.
        AmapContext.getNetworkLocator().removeUpdates(locationListener);
        AmapContext.getNetworkLocator().requestLocationUpdates(locationListener, false, AmapContext.getWorkLooper());
    }
}
