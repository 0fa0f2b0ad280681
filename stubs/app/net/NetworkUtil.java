// Stand-in for the payment SDK's network helper (app.net.NetworkUtil), which is not served.
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
    /** The active network of the given manager, or of the context's one when it is null. */
    @SuppressWarnings("deprecation")
    public static NetworkInfo getNetworkInfo(ConnectivityManager manager, Context context) {
        if (manager == null && context != null) {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
