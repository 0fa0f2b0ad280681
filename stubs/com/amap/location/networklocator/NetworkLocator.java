// Stand-in for the SDK's network locator (not served; it asks the vendor's position servers). Here a request is
// answered from the setting -Dkuaitutu.location=<lat>,<lng>[,city] (or env KUAITUTU_LOCATION); without it no fix
// is delivered. Updates go to every registered listener at each request, once-requests to their listener only.
package com.amap.location.networklocator;

import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.INetworkLocator;
import com.amap.location.support.nl.NetworkLocationListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkLocator implements INetworkLocator {
    private final LocationParams params;
    private final List<NetworkLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;
    private AmapLocationNetwork last;

    public NetworkLocator(LocationParams params) { this.params = params; }

    public void start() { started = true; }

    public void destroy() {
        started = false;
        listeners.clear();
    }

    @Override
    public void requestLocationUpdates(NetworkLocationListener listener, boolean reverseGeo, AmapLooper looper) {
        if (!listeners.contains(listener)) listeners.add(listener);
        AmapLocationNetwork fix = locate();
        if (fix != null) for (NetworkLocationListener l : listeners) l.onLocationChanged(fix, null);
    }

    @Override
    public void removeUpdates(NetworkLocationListener listener) { listeners.remove(listener); }

    @Override
    public void requestLocationOnce(NetworkLocationListener listener, AmapLooper looper, Map<String, String> extra) {
        AmapLocationNetwork fix = locate();
        if (fix != null) listener.onLocationChanged(fix, null);
    }

    @Override
    public AmapLocationNetwork getLastAmapLocationNetwork() { return last; }

    private AmapLocationNetwork locate() {
        if (!started || (params != null && !params.allowOnline && !params.allowOffline)) return null;
        String value = System.getProperty("kuaitutu.location", System.getenv("KUAITUTU_LOCATION"));
        if (value == null) return null;
        String[] parts = value.split(",");
        try {
            AmapLocationNetwork fix = new AmapLocationNetwork();
            fix.setLatitude(Double.parseDouble(parts[0].trim()));
            fix.setLongitude(Double.parseDouble(parts[1].trim()));
            fix.setAccuracy(30f);
            fix.setRetype("0");
            fix.setLocationUtcTime(System.currentTimeMillis());
            if (parts.length > 2) fix.setCity(parts[2].trim());
            last = fix;
            return fix;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
