/*
 * Holds the request fields of one positioning record together with its location tag and scanned
 * wifi items, and flattens them into one comma-separated line through toString. The String setters
 * turn null into an empty string, but the fields start as null and are public, so a field never
 * set, or assigned directly, can still print as "null".
 */
package positioning.result;

import java.util.ArrayList;

public class LocationResult {
    public String appKey = null;
    public String imei = null;
    public String serverIp = null;
    public String mac = null;
    public String ssid = null;
    public String license = null;
    public String key = null;
    public LocationTag location = null;
    /**
     * setWifiItems stores the caller's list and getWifiItems returns that same list, so changes
     * made through either reference show up in toString.
     */
    public ArrayList<Node> wifiItems = null;
    public String src = null;
    public String requestTime = null;
    public String sdkVersion = null;

    public String getSrc() {
        return src;
    }

    public ArrayList<Node> getWifiItems() {
        return wifiItems;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getLicense() {
        return license;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac == null ? "" : mac;
    }

    public void setAppKey(String key) {
        this.appKey = key == null ? "" : key;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setLocation(LocationTag location) {
        this.location = location;
    }

    public void setImei(String imei) {
        this.imei = imei == null ? "" : imei;
    }

    public void setWifiItems(ArrayList<Node> wifiItems) {
        this.wifiItems = wifiItems;
    }

    public String getImei() {
        return imei;
    }

    public void setSrc(String src) {
        this.src = src == null ? "" : src;
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public LocationTag getLocation() {
        return location;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid == null ? "" : ssid;
    }

    public void setLicense(String license) {
        this.license = license == null ? "" : license;
    }

    public String getSsid() {
        return ssid;
    }

    public String getKey() {
        return key;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp == null ? "" : serverIp;
    }

    @Override
    public String toString() {
        // Fields are appended in a fixed order, each followed by a comma; the two appended
        // (String) null values always print as the text "null", holding slots four and nine.
        StringBuilder content = new StringBuilder();
        content.append(this.appKey);
        content.append(',');
        content.append(this.imei);
        content.append(',');
        content.append(this.serverIp);
        content.append(',');
        content.append((String) null);
        content.append(',');
        content.append(this.mac);
        content.append(',');
        content.append(this.ssid);
        content.append(',');
        content.append(this.license);
        content.append(',');
        content.append(this.key);
        content.append(',');
        content.append((String) null);
        content.append(',');
        content.append(this.src);
        content.append(',');
        content.append(this.requestTime);
        content.append(',');
        content.append(this.sdkVersion);
        content.append(',');

        // A missing location prints as an empty slot, while a present one adds its own five
        // comma-joined parts. With only appKey set to "a", the whole line is "a" plus eleven
        // ",null" parts, then ",,null".
        content.append(this.location == null ? "" : this.location.toString());
        content.append(',');
        // A null list prints "null" with no comma after it, an empty list prints nothing, and each
        // item is followed by a comma, so a non-empty list leaves a trailing comma.
        if (this.wifiItems == null) {
            content.append("null");
        } else {
            for (Node wifi : this.wifiItems) {
                content.append(wifi.toString());
                content.append(',');
            }
        }
        return content.toString();
    }
}
