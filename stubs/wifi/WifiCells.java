// Stand-in for the location protocol's scanned-Wi-Fi list, which is not served: the fields ProtocolConverter reads.
package wifi;

import java.util.ArrayList;

public class WifiCells extends ArrayList<WifiCells.WifiCell> {
    public static class WifiCell {
        public int cellAge, bssid, rssi, frequency;
        public String capabilities;

        public int getCellAge() { return cellAge; }
        public int getBssid() { return bssid; }
        public int getRssi() { return rssi; }
        public String getCapabilities() { return capabilities; }
        public int getFrequency() { return frequency; }

        /** 0 open, 1 WEP, 2 WPA/WPA2 PSK, 3 EAP, 4 SAE, read from the scan's capabilities text. */
        public static int toSecurityType(String capabilities) {
            if (capabilities == null) return 0;
            if (capabilities.contains("SAE")) return 4;
            if (capabilities.contains("EAP")) return 3;
            if (capabilities.contains("PSK")) return 2;
            return capabilities.contains("WEP") ? 1 : 0;
        }
    }
}
