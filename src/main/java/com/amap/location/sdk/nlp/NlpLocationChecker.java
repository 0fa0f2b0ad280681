/*
 * Flags the system's last known fix from the network provider when that fix reports a different
 * provider name. It reads only the cached system fix, so onStart and onStop have nothing to do.
 */
package com.amap.location.sdk.nlp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.location.LocationManager;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.discern.DiscernStage;
import com.amap.location.signal.impl.helper.PermissionChecker;
import com.amap.location.signal.impl.helper.SystemServices;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * NLP的校验
 */

public class NlpLocationChecker extends DiscernStage {

    public NlpLocationChecker(AmapLooper looper, int actualFlag, int accuracyFlag) {
        super(looper, actualFlag, accuracyFlag);
    }

    @Override
    @SuppressLint("MissingPermission")
    public VALocationResult discern(Location location) {
        // 系统网络定位结果的provider不是network时判定为异常
        VALocationResult result = new VALocationResult();
        // Without fine location permission the fix cannot be read, so only the message is set and
        // no grade is given.
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            result.msg = "va: no loc permission";
            return result;
        }
        try {
            android.location.Location nlpLocation = SystemServices.getLocationManager().getLastKnownLocation(
                    LocationManager.NETWORK_PROVIDER);
            // A null cached fix gives no verdict; a provider other than "network" is graded 100.
            if (nlpLocation != null && !nlpLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                fillResult(result, 100, "");
            }
        } catch (Exception e) {
            // Uses the same report code as the network distance check, with an "nlp:" prefix to
            // tell them apart.
            UpTunnel.reportBlockData(102143, ("nlp:" + e.getMessage()).getBytes());
        }
        return result;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
