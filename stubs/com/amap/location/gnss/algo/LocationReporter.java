// Stand-in for the location SDK's GNSS result callback, which is not served.
package com.amap.location.gnss.algo;

import com.amap.location.support.bean.location.AmapLocation;

public interface LocationReporter {
    void onResult(int status, AmapLocation result);
}
