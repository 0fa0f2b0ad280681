/*
 * Gives the signal layer Android's system services and routes its location-manager calls through
 * one object. The static getters look up each service again on every call through the application
 * context, and return null while ContextProvider has no context. The instance methods forward
 * straight to LocationManager and depend on that lookup succeeding. Every listener or callback
 * registered here is removed with the matching remove or unregister call, passing the same object.
 */
package com.amap.location.signal.impl.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.amap.location.base.ContextProvider;

import java.util.concurrent.Executor;

/**
 * The host context's system services, and the location-manager calls the signal layer makes on them.
 */
@SuppressLint("MissingPermission")
public final class SystemServices {
    /**
     * Built eagerly and holds no state, since every call looks up the service again.
     */
    private static final SystemServices INSTANCE = new SystemServices();

    private SystemServices() {}

    public static SystemServices getInstance() { return INSTANCE; }

    private static Object service(String name) {
        Context context = ContextProvider.getContext();
        // The application context is used so the lookup never depends on an Activity's lifetime.
        return context == null ? null : context.getApplicationContext().getSystemService(name);
    }

    public static LocationManager getLocationManager() { return (LocationManager) service(Context.LOCATION_SERVICE); }

    public static WifiManager getWifiManager() { return (WifiManager) service(Context.WIFI_SERVICE); }

    public static SensorManager getSensorManager() { return (SensorManager) service(Context.SENSOR_SERVICE); }

    public static PowerManager getPowerManager() { return (PowerManager) service(Context.POWER_SERVICE); }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) service(Context.CONNECTIVITY_SERVICE);
    }

    public static PackageManager getPackageManager() {
        Context context = ContextProvider.getContext();
        return context == null ? null : context.getPackageManager();
    }

    public String getGnssHardwareModelName() {
        LocationManager manager = getLocationManager();
        // The platform method exists from API 28. Below that level, or with no manager, the answer
        // is null, and the platform itself may also return null.
        return manager == null || Build.VERSION.SDK_INT < 28 ? null : manager.getGnssHardwareModelName();
    }

    /**
     * Requires a context: without one, getLocationManager returns null, and this call, like every
     * forwarding method below, throws NullPointerException.
     */
    public boolean isProviderEnabled(String provider) { return getLocationManager().isProviderEnabled(provider); }

    /**
     * Updates arrive on the given looper. The missing-permission lint check is suppressed for the
     * whole class, so the caller must hold a location permission or the platform throws
     * SecurityException.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener,
            Looper looper) {
        getLocationManager().requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    public void removeUpdates(LocationListener listener) { getLocationManager().removeUpdates(listener); }

    public boolean registerGnssStatusCallback(GnssStatus.Callback callback, Handler handler) {
        return getLocationManager().registerGnssStatusCallback(callback, handler);
    }

    public void unregisterGnssStatusCallback(GnssStatus.Callback callback) {
        getLocationManager().unregisterGnssStatusCallback(callback);
    }

    public boolean addNmeaListener(OnNmeaMessageListener listener, Handler handler) {
        return getLocationManager().addNmeaListener(listener, handler);
    }

    public void removeNmeaListener(OnNmeaMessageListener listener) { getLocationManager().removeNmeaListener(listener); }

    /**
     * Callbacks run on the handler's thread, and a false return means registration failed.
     */
    public boolean registerGnssMeasurementsCallback(GnssMeasurementsEvent.Callback callback, Handler handler) {
        return getLocationManager().registerGnssMeasurementsCallback(callback, handler);
    }

    /**
     * The request-based form exists from API 31, and its callbacks run on the given executor
     * instead of a handler thread.
     */
    public boolean registerGnssMeasurementsCallback(GnssMeasurementRequest request, Executor executor,
            GnssMeasurementsEvent.Callback callback) {
        return getLocationManager().registerGnssMeasurementsCallback(request, executor, callback);
    }

    /**
     * Removes a callback registered through either overload.
     */
    public void unregisterGnssMeasurementsCallback(GnssMeasurementsEvent.Callback callback) {
        getLocationManager().unregisterGnssMeasurementsCallback(callback);
    }

    public boolean registerGnssNavigationMessageCallback(GnssNavigationMessage.Callback callback, Handler handler) {
        return getLocationManager().registerGnssNavigationMessageCallback(callback, handler);
    }

    public void unregisterGnssNavigationMessageCallback(GnssNavigationMessage.Callback callback) {
        getLocationManager().unregisterGnssNavigationMessageCallback(callback);
    }
}
