// Stand-in for the push SDK's outgoing action kinds, which is not served (named by its use in
// push.DataUploader, where the obfuscated name stood).
package com.xiaomi.push;

public enum PushAction {
    Notification
}
