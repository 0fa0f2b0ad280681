// Stand-in for the SDK's system-service holder (not served): the host context's services.
package com.amap.location.signal.impl.helper;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.amap.location.base.ContextProvider;

public final class SystemServices {
    private static final SystemServices INSTANCE = new SystemServices();

    private SystemServices() {}

    public static SystemServices getInstance() { return INSTANCE; }

    public static LocationManager getLocationManager() {
        Context context = ContextProvider.getContext();
        return context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public String getGnssHardwareModelName() {
        LocationManager manager = getLocationManager();
        return manager == null || Build.VERSION.SDK_INT < 28 ? null : manager.getGnssHardwareModelName();
    }
}
