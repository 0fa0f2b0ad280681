// Stand-in for the push SDK's device helper (com.xiaomi.push.DeviceInfo), which is not served.
package com.xiaomi.push;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceInfo {
    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? null : tm.getNetworkOperatorName();
    }
}
