// Stand-in for the SDK's measurement listener wrapper (not served): message 1 carries {measurements, clock},
// message 2 a status.
package com.amap.location.signal.gnssmeasurement;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

public class GnssMeasurementWrapper extends ListenerWrapper<AmapGnssMeasurementListener> {
    public GnssMeasurementWrapper(AmapGnssMeasurementListener listener, AmapLooper looper) { super(listener, looper); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        if (what == 1) {
            Object[] data = (Object[]) obj;
            getListener().onGnssMeasurementsReceived((List<AmapGnssMeasurement>) data[0], (AmapGnssClock) data[1]);
        } else if (what == 2) {
            getListener().onStatusChanged(obj instanceof Integer ? (Integer) obj : arg1);
        }
    }
}
