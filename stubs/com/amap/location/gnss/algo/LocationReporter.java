// Stand-in for the location SDK's GNSS result callback, which is not served.
package com.amap.location.gnss.algo;

import com.amap.location.support.bean.location.AmapLocation;

public interface LocationReporter {
    void onResult(int status, AmapLocation result);

    /** A solved fix; handed to onResult under the caller's type. */
    default void reportLocation(int type, AmapLocation location) {
        onResult(type, location);
    }
}
