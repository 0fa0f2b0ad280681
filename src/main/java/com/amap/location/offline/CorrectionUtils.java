/*
 * Checks cached offline positions against a reference location and evicts the entries that
 * disagree with it. The cell query and each wifi entry that was found with confidence above 60 are
 * decoded through the native ability and scaled. Each is optionally converted, and its distance to
 * the reference is compared with the sum of both accuracies. Entries farther away than that are
 * invalidated in CacheManager and reported through UpTunnel. cacheCell and cacheWifi forward fresh
 * lookups to CacheManager for storage.
 */
package com.amap.location.offline;

import com.amap.location.core.LocatorConfig;
import com.amap.location.core.util.LocationFormatter;
import com.amap.location.core.offline.cache.CacheManager;
import com.amap.location.core.offline.model.OfflineBundle;
import com.amap.location.core.offline.model.OfflineQuery;
import com.amap.location.core.offline.model.WifiEntry;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;

class CorrectionUtils {

    /**
     * Returns the input unchanged unless config.coordinateType is 4. In that case it returns a new
     * location holding only the converted latitude and longitude, passed and read in that order.
     * It returns null when there is no converter or the result has fewer than two values, and the
     * caller then skips that entry.
     */
    private static AmapLocationNetwork convertIfNeeded(LocatorConfig config, AmapLocationNetwork fixed) {
        if (fixed == null) {
            return fixed;
        }
        if (config.coordinateType == 4) {
            if (config.coordinateConverter != null) {
                double[] convert = config.coordinateConverter.convert(new double[]{fixed.getLatitude(), fixed.getLongitude()});
                AmapLocationNetwork network = null;
                if (convert != null && convert.length >= 2) {
                    network = new AmapLocationNetwork();
                    network.setLatitude(convert[0]);
                    network.setLongitude(convert[1]);
                }
                return network;
            } else {
                // 没有坐标转换器
                return null;
            }
        }
        return fixed;
    }

    public static void cacheCell(OfflineQuery query) {
        CacheManager.getInstance().putCell(query);
    }

    public static void cacheWifi(OfflineBundle offlineBundle) {
        CacheManager.getInstance().putWifi(offlineBundle);
    }

    public static void correctCache(LocatorConfig config, OfflineQuery query, OfflineBundle offlineBundle, AmapLocationNetwork location, String time) {
        // A null reference, or one failing isCorrect, is not used, so nothing is evicted or
        // reported.
        if (location == null || !location.isCorrect()) {
            return;
        }
        // query must be non-null here. A query that was not found, or has confidence of 60 or
        // below, is not checked.
        if (query.found && query.confidence > 60) {
            try {
                // The native result is divided by 1,000,000, so 116397000 becomes 116.397.
                double longitude = AmapContext.getNativeAbility().cd(query.encodedLongitude) / 1000000.0d;
                double latitude = AmapContext.getNativeAbility().cd(query.encodedLatitude) / 1000000.0d;
                AmapLocationNetwork cellLocation = new AmapLocationNetwork();
                cellLocation.setLongitude(longitude);
                cellLocation.setLatitude(latitude);
                cellLocation.setAccuracy(query.accuracy);

                cellLocation = convertIfNeeded(config, cellLocation);
                if (cellLocation != null) {
                    double dist = location.distanceTo(cellLocation);
                    // The tolerance is the sum of both accuracies. With a reference accuracy of 30
                    // and a cell accuracy of 100, a distance of 150 exceeds 130 and evicts the
                    // cell, while 120 keeps it.
                    if (dist > location.getAccuracy() + query.accuracy) {
                        CacheManager.getInstance().invalidateCell(query);
                        String locationText = LocationFormatter.format(location);
                        String queryText = query.toString();
                        UpTunnel.reportBlockData(100038, ("cellCorrect: " + (time + "," + locationText + "," + dist + "," + queryText)).getBytes());
                    }
                }
            } catch (Exception e) {
            }
        }
        // Parallel lists: badDistances.get(i) is the distance for badEntries.get(i).
        List<WifiEntry> badEntries = new ArrayList();
        List<Double> badDistances = new ArrayList();
        for (WifiEntry entry : offlineBundle.wifiEntries.values()) {
            if (entry.found && entry.confidence > 60) {
                // Failures are swallowed per entry, so one bad wifi record does not stop checking
                // the rest.
                try {
                    double longitude = AmapContext.getNativeAbility().cd(entry.encodedLongitude) / 1000000.0d;
                    double latitude = AmapContext.getNativeAbility().cd(entry.encodedLatitude) / 1000000.0d;
                    AmapLocationNetwork wifiLocation = new AmapLocationNetwork();
                    wifiLocation.setLongitude(longitude);
                    wifiLocation.setLatitude(latitude);
                    wifiLocation.setAccuracy(entry.accuracy);

                    wifiLocation = convertIfNeeded(config, wifiLocation);
                    if (wifiLocation != null) {
                        double dist = location.distanceTo(wifiLocation);
                        if (dist > location.getAccuracy() + entry.accuracy) {
                            CacheManager.getInstance().invalidateWifi(entry);
                            badDistances.add(dist);
                            badEntries.add(entry);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        }
        // One report covers every evicted wifi entry: the time, the formatted location, then one
        // "[distance,entry]," group per entry, trailing comma included.
        if (badEntries.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(time);
            stringBuilder.append(",");
            stringBuilder.append(LocationFormatter.format(location));
            stringBuilder.append(",");
            for (int i = 0; i < badEntries.size(); i++) {
                stringBuilder.append("[");
                stringBuilder.append(badDistances.get(i));
                stringBuilder.append(",");
                stringBuilder.append(badEntries.get(i).toString());
                stringBuilder.append("],");
            }
            UpTunnel.reportBlockData(100038, ("wifiCorrect: " + stringBuilder.toString()).getBytes());
        }
    }
}
