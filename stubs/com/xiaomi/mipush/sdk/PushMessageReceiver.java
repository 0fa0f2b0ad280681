// Stand-in for the push SDK's app-side receiver (com.xiaomi.mipush.sdk.PushMessageReceiver), which
// is not served; apps override the callbacks.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public abstract class PushMessageReceiver {
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
