// Stand-in for the collector's cloud-config parser (not served): the keys "track", "foreground", "report",
// "level" and "upload" set the matching switches of the collection config; absent keys leave them as they are.
package com.amap.location.collection;

import org.json.JSONObject;

final class CloudConfigParser {
    private CloudConfigParser() {}

    static void parse(JSONObject json, CollectConfig config) {
        if (json == null || config == null) return;
        if (json.has("track")) config.getHotGridConfig().setTrackEnabled(json.optBoolean("track"));
        if (json.has("foreground")) config.getHotGridConfig().setForegroundOnly(json.optBoolean("foreground"));
        if (json.has("report")) config.getLevelConfig().setReportEnabled(json.optBoolean("report"));
        if (json.has("level")) config.getLevelConfig().setLevel(json.optString("level"));
        if (json.has("upload")) config.getStorageConfig().setUploadEnabled(json.optBoolean("upload"));
    }
}
