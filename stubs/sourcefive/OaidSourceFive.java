// Stand-in for a device vendor's OAID SDK (sourcefive.OaidSourceFive), which is not served. No vendor id service
// runs here: the id comes from the setting (JVM system property) "oaid.sourcefive"; without it the
// source reports no support.
package sourcefive;

import android.content.Context;

public class OaidSourceFive {
    static String setting() {
        return System.getProperty("oaid.sourcefive");
    }

    private String oaid;

    /** 1 when the vendor id is there, 0 otherwise. */
    public int init(Context context, Object listener) {
        oaid = setting();
        return oaid != null ? 1 : 0;
    }

    public boolean isAvailable() {
        return oaid != null;
    }

    public String getOaid() {
        return oaid;
    }
}
