// Stand-in for the network locator's parameter bag (not served): the fields its callers set and read.
package com.amap.location.networklocator;

import org.json.JSONObject;

public class LocationParams {
    public String license;
    public String mapKey;
    public String productName;
    public String productVersion;
    public String collVersion;
    public String channel;
    public String packageName;
    public String appVersion;
    public boolean debug;
    public boolean compressed;
    public JSONObject cloudConfig;
    public JSONObject extra;
    public JSONObject config = new JSONObject();
    public Object settings;
    public boolean allowOffline;
    public boolean allowOnline;
}
