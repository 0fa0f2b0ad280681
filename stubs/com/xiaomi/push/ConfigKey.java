// Stand-in for the push SDK's online-config keys (com.xiaomi.push.ConfigKey), which is not served.
package com.xiaomi.push;

public enum ConfigKey {
    PerfUploadSwitch(1),
    EventUploadNewSwitch(2),
    PerfUploadFrequency(3),
    EventUploadFrequency(4);

    private final int value;

    ConfigKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
