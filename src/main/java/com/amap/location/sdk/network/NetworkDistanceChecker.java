/*
 * Checks a location against the network locator's most recent network fix and grades the result by
 * how far apart the two are. onStart registers a listener that ignores its callbacks, only so that
 * network fixes keep arriving every 3000 ms. discern then reads the cached fix through
 * getLastAmapLocationNetwork. onStop removes the listener. discern returns an early code when
 * Wi-Fi is off or no fix exists; otherwise it returns a graded result and, past 200, a detail
 * string.
 */
package com.amap.location.sdk.network;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.fusion.iod.DistanceCalculator;
import com.amap.location.sdk.discern.DiscernStage;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * 网络定位结果校验（距离校验）
 */

public class NetworkDistanceChecker extends DiscernStage {

    /**
     * Exists only to keep the network locator producing fixes; discern reads the cached fix
     * instead of anything delivered here.
     */
    private NetworkLocationListener networkListener = new NetworkLocationListener(512) {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            // 不需要处理位置信息
        }
    };

    public NetworkDistanceChecker(AmapLooper looper, int actualFlag, int accuracyFlag) {
        super(looper, actualFlag, accuracyFlag);
    }

    @Override
    public VALocationResult discern(Location location) {
        VALocationResult result = new VALocationResult();
        try {
            //WiFi校验
            if (!AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
                // With Wi-Fi disabled no distance is computed and the caller gets code -3.
                result.code = -3;
                return result;
            }
            //网络定位结果
            Location lastLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
            if (lastLocation == null) {
                // No network fix yet (for example before onStart has produced one) gives code 9
                // rather than a verdict.
                result.code = 9;
                return result;
            }

            // The distance is truncated to an int before the thresholds below are applied.
            int distance = (int) DistanceCalculator.distance(lastLocation.getLongitude(), lastLocation.getLatitude(),
                    location.getLongitude(), location.getLatitude());
            // Thresholds are checked from largest down, so each distance gets one grade: 700 gives
            // 40, 1500 gives 60, 150 gives none and the result stays as constructed.
            if (distance > 1000) {
                fillResult(result, 60, "");
            } else if (distance > 500) {
                fillResult(result, 40, "");
            } else if (distance > 200) {
                fillResult(result, 20, "");
            }
            // The detail string holds: distance, network longitude, latitude, accuracy, checked
            // location type, UTC time.
            if(distance > 200){
                result.msg = distance + "," + lastLocation.getLongitude() + "," + lastLocation.getLatitude() +
                        "," + lastLocation.getAccuracy() + "," + location.getType() + "," + location.getLocationUtcTime();
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into "null" so getBytes cannot fail; the result
            // is still returned as far as it was filled.
            UpTunnel.reportBlockData(102143, String.valueOf(e.getMessage()).getBytes());
        }
        return result;
    }

    @Override
    public void onStart() {
        //监听网络定位信息
        networkListener.setInterval(3000);
        AmapContext.getNetworkLocator().requestLocationUpdates(networkListener, false, looper);
    }

    @Override
    public void onStop() {
        AmapContext.getNetworkLocator().removeUpdates(networkListener);
    }
}
