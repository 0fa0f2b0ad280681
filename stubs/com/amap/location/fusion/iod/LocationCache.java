// Stand-in for the SDK's shake filter of network fixes (not served). A new fix that lies inside the circle of the
// cached, more accurate fix is replaced by that fix (code 1); any other fix is kept and cached (code 0).
package com.amap.location.fusion.iod;

import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.util.GeoUtils;

public class LocationCache {
    private AmapLocationNetwork cached;
    private int filterCode;

    public AmapLocationNetwork filter(AmapLocationNetwork location) {
        AmapLocationNetwork last = cached;
        if (last != null && location != null && last.getAccuracy() < location.getAccuracy()
                && GeoUtils.distance(last.getLatitude(), last.getLongitude(), location.getLatitude(),
                location.getLongitude()) <= location.getAccuracy()) {
            filterCode = 1;
            return last;
        }
        filterCode = 0;
        add(location);
        return location;
    }

    public int getFilterCode() { return filterCode; }

    public void add(AmapLocationNetwork location) {
        if (location != null) cached = location;
    }

    public void clear() {
        cached = null;
        filterCode = 0;
    }
}
