// Stand-in for the location protocol's scanned-Bluetooth list, which is not served: the device fields ProtocolConverter reads.
package bluetooth;

import common.MacAddress;

import java.util.ArrayList;

public class BluetoothInfo extends ArrayList<BluetoothInfo.BluetoothDevice> {
    public static class BluetoothDevice {
        public MacAddress address;
        public String deviceName, serviceData;
        public int rssi, deviceClass, deviceType, bondState, scanAge, manufacturerId, txPower, flags, advertiseInterval;

        public MacAddress getAddress() { return address; }
        public String getDeviceName() { return deviceName; }
        public String getServiceData() { return serviceData; }
        public int getRssi() { return rssi; }
        public int getDeviceClass() { return deviceClass; }
        public int getDeviceType() { return deviceType; }
        public int getBondState() { return bondState; }
        public int getScanAge() { return scanAge; }
        public int getManufacturerId() { return manufacturerId; }
        public int getTxPower() { return txPower; }
        public int getFlags() { return flags; }
        public int getAdvertiseInterval() { return advertiseInterval; }
    }
}
