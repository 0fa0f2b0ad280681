// Stand-in for a device vendor's OAID SDK (sourcethree.OaidSourceThree), which is not served. No vendor id service
// runs here: the id comes from the setting (JVM system property) "oaid.sourcethree"; without it the
// source reports no support.
package sourcethree;

import android.content.Context;

public final class OaidSourceThree {
    static String setting() {
        return System.getProperty("oaid.sourcethree");
    }

    static boolean initialized;

    public static void init(Context context) {
        initialized = context != null;
    }

    public static boolean isSupported() {
        return initialized && setting() != null;
    }

    public static String getOaid(Context context) {
        return setting();
    }
}
