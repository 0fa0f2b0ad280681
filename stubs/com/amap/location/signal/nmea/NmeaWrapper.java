// Stand-in for the SDK's NMEA listener wrapper (not served): message 1 carries the time split in two ints and the
// sentence.
package com.amap.location.signal.nmea;

import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.DataTypeUtils;

public class NmeaWrapper extends ListenerWrapper<AmapNmeaListener> {
    public NmeaWrapper(AmapNmeaListener listener, AmapLooper looper) { super(listener, looper); }

    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        if (what == 1) getListener().onNmeaReceived(DataTypeUtils.getLong(arg1, arg2), (String) obj);
    }
}
