// Stand-in for the SDK's phone-status record (not served): the flags the reporter sets, as one log line.
package com.amap.location.sdk.phonestat;

public class PhoneStatusSnapshot {
    private int airplaneMode;
    private int gnssEnabled;
    private int wifiAvailable;
    private int networkType;
    private int locationPermission;
    private int bluetoothEnabled;
    private int locationDim;

    public void setAirplaneMode(int v) { airplaneMode = v; }

    public void setGnssEnabled(int v) { gnssEnabled = v; }

    public void setWifiAvailable(int v) { wifiAvailable = v; }

    public void setNetworkType(int v) { networkType = v; }

    public void setLocationPermission(int v) { locationPermission = v; }

    public void setBluetoothEnabled(int v) { bluetoothEnabled = v; }

    public void setLocationDim(int v) { locationDim = v; }

    @Override
    public String toString() {
        return "airplane=" + airplaneMode + ",gnss=" + gnssEnabled + ",wifi=" + wifiAvailable + ",net=" + networkType
                + ",perm=" + locationPermission + ",bt=" + bluetoothEnabled + ",dim=" + locationDim;
    }
}
