// Stand-in for the push SDK's notification action (com.xiaomi.push.PushNotification), which is not
// served; the fields that ReportUtil and push.DataUploader set.
package com.xiaomi.push;

import java.util.HashMap;
import java.util.Map;

public class PushNotification {
    private String id, appId, type, category, content, packageName, targetPackage;
    private long code, timestamp;
    private boolean requireAck;
    private final Map<String, String> extra = new HashMap<>();

    public PushNotification setId(String v) { id = v; return this; }
    public PushNotification setAppId(String v) { appId = v; return this; }
    public PushNotification setType(String v) { type = v; return this; }
    public PushNotification setCategory(String v) { category = v; return this; }
    public PushNotification setContent(String v) { content = v; return this; }
    public PushNotification setPackageName(String v) { packageName = v; return this; }
    public PushNotification setTargetPackage(String v) { targetPackage = v; return this; }
    public PushNotification setCode(long v) { code = v; return this; }
    public PushNotification setTimestamp(long v) { timestamp = v; return this; }
    public PushNotification setRequireAck(boolean v) { requireAck = v; return this; }
    public PushNotification putExtra(String key, String value) { extra.put(key, value); return this; }

    public String getId() { return id; }
    public String getAppId() { return appId; }
    public String getType() { return type; }
    public String getCategory() { return category; }
    public String getContent() { return content; }
    public String getPackageName() { return packageName; }
    public String getTargetPackage() { return targetPackage; }
    public long getCode() { return code; }
    public long getTimestamp() { return timestamp; }
    public boolean isRequireAck() { return requireAck; }
    public Map<String, String> getExtra() { return extra; }
}
