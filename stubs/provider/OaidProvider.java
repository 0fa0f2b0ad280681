// Stand-in for the OAID helper's provider interface (provider.OaidProvider), which is not served.
package provider;

import android.content.Context;

public interface OaidProvider {
    /** The device's OAID, or null when this provider cannot give one. */
    String getOaid(Context context);
}
