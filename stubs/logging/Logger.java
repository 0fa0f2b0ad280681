// Stand-in for the OAID helper's logger (logging.Logger), which is not served.
package logging;

import android.util.Log;

public final class Logger {
    public static final String TAG = "OAID";

    /** Logs the values joined by spaces. */
    public static void log(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(v);
        }
        Log.d(TAG, sb.toString());
    }
}
