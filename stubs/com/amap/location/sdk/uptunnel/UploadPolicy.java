// Stand-in for the up-tunnel's per-channel upload policy (not served), read from its JSON keys; update() merges.
package com.amap.location.sdk.uptunnel;

import org.json.JSONObject;

public class UploadPolicy {
    public boolean enableUploadWifi;
    public boolean enableUploadMobile;
    public long maxSizeInDB = 1000000L;
    public int bufferSize = 1;

    public UploadPolicy(JSONObject json) { update(json); }

    public void update(JSONObject json) {
        if (json == null) return;
        enableUploadWifi = json.optBoolean("enableUploadWifi", enableUploadWifi);
        enableUploadMobile = json.optBoolean("enableUploadMobile", enableUploadMobile);
        maxSizeInDB = json.optLong("maxSizeInDB", maxSizeInDB);
        bufferSize = Math.max(1, json.optInt("bufferSize", bufferSize));
    }

    public boolean canUpload() { return enableUploadWifi || enableUploadMobile; }
}
