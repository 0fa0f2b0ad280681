// Stand-in for the push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage), which is not served.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private String content;
    private final Map<String, String> extra = new HashMap<>();

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public Map<String, String> getExtra() { return extra; }
}
