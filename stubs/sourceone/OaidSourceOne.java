// Stand-in for a device vendor's OAID SDK (sourceone.OaidSourceOne), which is not served. No vendor id service
// runs here: the id comes from the setting (JVM system property) "oaid.sourceone"; without it the
// source reports no support.
package sourceone;

import android.content.Context;

public final class OaidSourceOne {
    static String setting() {
        return System.getProperty("oaid.sourceone");
    }

    public static boolean isSupported() {
        return setting() != null;
    }

    public static String getOaid(Context context) {
        return setting();
    }
}
