// Stand-in for the fusion layer's cloud-config parser (not served): the locator's extra JSON is copied into its
// config; an "indoor", "foreground" or "lowpower" flag there sets the settings' mode.
package com.amap.location.fusion.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class CloudConfigParser {
    private CloudConfigParser() {}

    public static JSONObject parseCloudConfig(JSONObject ext) {
        JSONObject out = new JSONObject();
        copy(ext, out);
        return out;
    }

    public static JSONObject defaultConfig() { return new JSONObject(); }

    public static void applyCloudConfig(JSONObject ext, JSONObject config, NetworkLocatorSettings settings) {
        if (ext == null) return;
        if (config != null) copy(ext, config);
        if (settings != null) {
            if (ext.has("indoor")) settings.setIndoorFlag(ext.optBoolean("indoor"));
            if (ext.has("foreground")) settings.setForegroundMode(ext.optBoolean("foreground"));
            if (ext.has("lowpower")) settings.setLowPowerMode(ext.optBoolean("lowpower"));
        }
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) return;
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
