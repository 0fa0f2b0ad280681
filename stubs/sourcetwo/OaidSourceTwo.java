// Stand-in for a device vendor's OAID SDK (sourcetwo.OaidSourceTwo), which is not served. No vendor id service
// runs here: the id comes from the setting (JVM system property) "oaid.sourcetwo"; without it the
// source reports no support.
package sourcetwo;

import android.content.Context;

public final class OaidSourceTwo {
    static String setting() {
        return System.getProperty("oaid.sourcetwo");
    }

    public static boolean isSupported(Context context) {
        return context != null && setting() != null;
    }

    public static String getOaid(Context context) {
        return setting();
    }
}
