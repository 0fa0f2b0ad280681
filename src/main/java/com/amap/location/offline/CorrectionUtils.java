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
     * For coordinate type 4 the point is converted, returning null when no converter exists or its
     * output has fewer than two values. The new object carries only latitude and longitude, so the
     * accuracy set by the caller is dropped.
     */
    private static AmapLocationNetwork convertIfNeeded(LocatorConfig config, AmapLocationNetwork fixed) {
        if (fixed == null) {
            return fixed;
        }
        if (config.coordinateType == 4) {
            if (config.coordinateConverter != null) {
                // The converter takes and returns latitude first, then longitude.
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

    /**
     * Drops cached cell or wifi entries that disagree with a trusted fix and reports each
     * disagreement.
     */
    public static void correctCache(LocatorConfig config, OfflineQuery query, OfflineBundle offlineBundle, AmapLocationNetwork location, String time) {
        if (location == null || !location.isCorrect()) {
            return;
        }
        if (query.found && query.confidence > 60) {
            try {
                // Native-decoded values are scaled down by 1e6, e.g. 116397000 becomes 116.397
                // degrees.
                double longitude = AmapContext.getNativeAbility().cd(query.encodedLongitude) / 1000000.0d;
                double latitude = AmapContext.getNativeAbility().cd(query.encodedLatitude) / 1000000.0d;
                AmapLocationNetwork cellLocation = new AmapLocationNetwork();
                cellLocation.setLongitude(longitude);
                cellLocation.setLatitude(latitude);
                cellLocation.setAccuracy(query.accuracy);

                cellLocation = convertIfNeeded(config, cellLocation);
                if (cellLocation != null) {
                    double dist = location.distanceTo(cellLocation);
                    // An entry is judged wrong only when the distance exceeds both error radii
                    // added together, e.g. 30 m + 500 m gives a limit of 530 m.
                    if (dist > location.getAccuracy() + query.accuracy) {
                        CacheManager.getInstance().invalidateCell(query);
                        String str2 = LocationFormatter.format(location);
                        String str3 = query.toString();
                        UpTunnel.reportBlockData(100038, ("cellCorrect: " + (time + "," + str2 + "," + dist + "," + str3)).getBytes());
                    }
                }
            } catch (Exception e) {
            }
        }
        // Parallel lists: list2.get(i) is the distance for list.get(i).
        List<WifiEntry> list = new ArrayList();
        List<Double> list2 = new ArrayList();
        for (WifiEntry entry : offlineBundle.wifiEntries.values()) {
            if (entry.found && entry.confidence > 60) {
                try {
                    double longitude = AmapContext.getNativeAbility().cd(entry.encodedLongitude) / 1000000.0d;
                    double latitude = AmapContext.getNativeAbility().cd(entry.encodedLatitude) / 1000000.0d;
                    AmapLocationNetwork entry2Location = new AmapLocationNetwork();
                    entry2Location.setLongitude(longitude);
                    entry2Location.setLatitude(latitude);
                    entry2Location.setAccuracy(entry.accuracy);

                    entry2Location = convertIfNeeded(config, entry2Location);
                    if (entry2Location != null) {
                        double dist = location.distanceTo(entry2Location);
                        if (dist > location.getAccuracy() + entry.accuracy) {
                            CacheManager.getInstance().invalidateWifi(entry);
                            list2.add(dist);
                            list.add(entry);
                        }
                    }
                } catch (Exception e2) {
                }
            }
        }
        if (list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(time);
            stringBuilder.append(",");
            stringBuilder.append(LocationFormatter.format(location));
            stringBuilder.append(",");
            // Each bad entry is written as "[dist,entry],", so the report ends with a trailing
            // comma.
            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append("[");
                stringBuilder.append(list2.get(i));
                stringBuilder.append(",");
                stringBuilder.append(list.get(i).toString());
                stringBuilder.append("],");
            }
            UpTunnel.reportBlockData(100038, ("wifiCorrect: " + stringBuilder.toString()).getBytes());
        }
    }
}
