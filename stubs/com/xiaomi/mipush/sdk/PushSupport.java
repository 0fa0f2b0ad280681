// Stand-in for the push SDK's support check, which is not served (named by its use in
// push.PushHelper.isSupported, where an obfuscated name stood): the system push service package
// must be installed.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PushSupport {
    public static final String SERVICE_PACKAGE = "com.xiaomi.xmsf";

    public static boolean isSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
