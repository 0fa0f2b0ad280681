// Stand-in for the SDK's iBeacon listener wrapper (not served): like BluetoothListenerWrapper, at most once per
// the listener's interval.
package com.amap.location.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;

import java.util.List;

public class BeaconListenerWrapper extends ListenerWrapper<AmapIBeaconListener> {
    private long last = Long.MIN_VALUE / 2;

    public BeaconListenerWrapper(AmapIBeaconListener listener, AmapLooper looper) { super(listener, looper); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        long now = System.currentTimeMillis();
        if (what != 1 || now - last < getListener().getInterval()) return;
        last = now;
        getListener().onBluetoothChanged(arg1, (List<AmapBluetooth>) obj);
    }
}
