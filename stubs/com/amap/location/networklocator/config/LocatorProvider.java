// Stand-in for the network locator's host hook (not served): the host names itself, takes config updates and
// hands over the collected data to upload, then hears the server's answer.
package com.amap.location.networklocator.config;

import org.json.JSONObject;

public interface LocatorProvider {
    default String getId() { return getVersion(); }

    default void updateConfig(JSONObject config) { }

    void onUploadResult(JSONObject json);

    byte[] getUploadData();

    String getVersion();
}
