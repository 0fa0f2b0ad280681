// Stand-in for the SDK's bluetooth listener wrapper (not served): message 1 carries the scan type and the devices;
// a listener gets only the scan type it asked for (0 = any).
package com.amap.location.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;

import java.util.List;

public class BluetoothListenerWrapper extends ListenerWrapper<AmapBluetoothListener> {
    public BluetoothListenerWrapper(AmapBluetoothListener listener, AmapLooper looper) { super(listener, looper); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        int wanted = getListener().getBluetoothType();
        if (what == 1 && (wanted == 0 || wanted == arg1)) getListener().onBluetoothChanged(arg1, (List<AmapBluetooth>) obj);
    }
}
