/*
 * Turns cached cell and wifi match data into one offline fix using native computations. The cell
 * position is computed first and passed as a position hint to the wifi computation. The wifi fix
 * wins when present; otherwise the cell fix is returned. Both partial results are written back
 * onto the query and bundle before counters read them, and the returned fix is tagged with retype
 * "1".
 */
package com.amap.location.offline;

import com.amap.location.core.offline.model.OfflineBundle;
import com.amap.location.core.offline.model.OfflineQuery;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

class NativeLocator {

    public static AmapLocationNetwork locate(OfflineQuery query, OfflineBundle offlineBundle, int maxAge) {
        AmapLocationNetwork result = locateFromFileCache(query);
        AmapLocationNetwork result2 = locateFromWifi(result, offlineBundle, maxAge, query.accuracy);
        // These assignments must come before the counters below, which read query.location and
        // offlineBundle.location.
        query.location = result;
        offlineBundle.location = result2;
        if (result2 != null) {
            result = result2;
        } else if (result == null) {
            result = null;
        }
        if (!TextUtils.isEmpty(query.key)) {
            UpTunnel.addCount(100501);
            if (query.found) {
                UpTunnel.addCount(100503);
                if (query.location != null) {
                    UpTunnel.addCount(100505);
                }
            }
        }
        if (offlineBundle.wifiCount > 0) {
            UpTunnel.addCount(100502);
            if (offlineBundle.matchedCount > 0) {
                UpTunnel.addCount(offlineBundle.matchedCount >= maxAge ? 100504 : 100514);
                if (offlineBundle.location != null) {
                    UpTunnel.addCount(100506);
                }
            }
        }

        if (result != null) {
            result.setRetype("1");
        }
        return result;
    }

    private static AmapLocationNetwork locateFromFileCache(OfflineQuery query) {
        AmapLocationNetwork fileLocation = null;
        // The native cell lookup runs only for a found query with confidence above 60; otherwise
        // the result is null.
        if (query.found && query.confidence > 60) {
            try {
                // The returned string is read as "longitude,latitude,accuracy": "116.39,39.90,550"
                // gives longitude 116.39, latitude 39.90 and accuracy 550. A missing part or a bad
                // number throws, is logged, and yields null.
                String gcl = AmapContext.getNativeAbility().gcl(query.encodedLongitude, query.encodedLatitude, query.accuracy);
                if (gcl != null) {
                    String[] spl = gcl.split(",");
                    AmapLocationNetwork location = new AmapLocationNetwork();
                    location.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
                    location.setCoord(String.valueOf(0));
                    // Cache type "file" is what OfflineCore.filterResult checks to drop cell-only
                    // fixes on calls with a positive max age.
                    location.setCacheType("file");
                    location.setLongitude(Double.parseDouble(spl[0]));
                    location.setLatitude(Double.parseDouble(spl[1]));
                    location.setAccuracy(Integer.parseInt(spl[2]));
                    fileLocation = location;
                }
            } catch (Throwable t) {
                ALLog.d(t);
            }
        }
        return fileLocation;
    }

    private static AmapLocationNetwork locateFromWifi(AmapLocationNetwork fileLocation, OfflineBundle offlineBundle, int maxAge, int accuracy) {
        AmapLocationNetwork wifiLocation = null;
        // Runs only when at least one wifi id matched. The cell fix, if any, is passed as
        // "longitude,latitude"; otherwise null is passed.
        if (offlineBundle.matchedIds.length() > 0) {
            String str = offlineBundle.matchedIds.toString();
            String currentPosString = null;
            if (fileLocation != null) {
                currentPosString = fileLocation.getLongitude() + "," + fileLocation.getLatitude();
            }
            try {
                String gwl = AmapContext.getNativeAbility().gwl(str, offlineBundle.matchedCount, maxAge, currentPosString, accuracy);
                if (gwl != null) {
                    String[] spl = gwl.split(",");
                    AmapLocationNetwork location = new AmapLocationNetwork();
                    location.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
                    location.setCoord(String.valueOf(0));
                    // Cache type "wifioff" lets this fix pass filterResult's "file" check.
                    location.setCacheType("wifioff");
                    location.setLongitude(Double.parseDouble(spl[0]));
                    location.setLatitude(Double.parseDouble(spl[1]));
                    location.setAccuracy(Integer.parseInt(spl[2]));
                    wifiLocation = location;
                }
            } catch (Throwable t) {
                ALLog.d(t);
            }
        }
        return wifiLocation;
    }
}
