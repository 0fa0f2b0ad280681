// Stand-in for the push SDK's action types (com.xiaomi.push.ActionType), which is not served.
package com.xiaomi.push;

public enum ActionType {
    Invalid("invalid"),
    VRUpload("vr_upload");

    public final String value;

    ActionType(String value) {
        this.value = value;
    }
}
