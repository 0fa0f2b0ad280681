// Stand-in for a device vendor's OAID SDK (sourcefour.OaidSourceFour), which is not served. No vendor id service
// runs here: the id comes from the setting (JVM system property) "oaid.sourcefour"; without it the
// source reports no support.
package sourcefour;

import android.content.Context;

public final class OaidSourceFour {
    static String setting() {
        return System.getProperty("oaid.sourcefour");
    }

    public static boolean isSupported() {
        return setting() != null;
    }

    public static String getOaid(Context context) {
        return setting();
    }
}
