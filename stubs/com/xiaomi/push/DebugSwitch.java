// Stand-in for the push SDK's log switches, which is not served (named by its use in
// app.logging.LogUtil.init, where an obfuscated name stood).
package com.xiaomi.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class DebugSwitch {
    /** True for a debuggable app. */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True when the "XMPush" log tag is enabled at VERBOSE (setprop log.tag.XMPush VERBOSE). */
    public static boolean isConsoleLogOn() {
        return Log.isLoggable("XMPush", Log.VERBOSE);
    }
}
