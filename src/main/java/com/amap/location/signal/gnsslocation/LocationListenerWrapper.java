/*
 * Delivers dispatched events to one client AmapLocationListener and applies that client's own
 * limits. Because the shared request uses the smallest interval and distance of all clients, each
 * wrapper drops fixes its client did not ask for, and drops mock-diagnosed fixes when the client
 * filters mocks.
 */
package com.amap.location.signal.gnsslocation;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

/**
 * Title: LocationListenerWrapper
 */
public class LocationListenerWrapper extends ListenerWrapper<AmapLocationListener> {

    // 上一次回调的位置
    private AmapLocation lastLocation;

    // 上一次通知回调的elapsedRealtime
    private long lastFixTime;

    public LocationListenerWrapper(AmapLocationListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        // The codes match those sent by GnssLocationManager's gnssListener: 1 location, 2 status,
        // 3 provider enabled, 4 provider disabled.
        switch (what) {
            case 1: // 位置更新
                if (obj == null) {
                    return;
                }
                AmapLocation location = (AmapLocation) obj;
                // When the client filters mocks, any fix with a positive diagnosis type is
                // dropped.
                if (getListener().isFilterMock() && location.getDiagnosisType() > 0) {
                    return;
                }

                // 做频率过滤，minDistance和minTime有一个要符合
                if (getListener().getMinTime() <= 1000L && getListener().getMinDistance() <= 1) {
                    getListener().onLocationChanged(location);
                    return;
                }

                long nowTime = AmapContext.getPlatformStatus().getElapsedRealtime();

                // 时间是否符合requestInterval
                boolean isTimeValid = ((nowTime - lastFixTime) > getListener().getMinTime());
                // 距离是否符合requestDistance
                boolean isDistanceValid = (location.distanceTo(lastLocation) > getListener().getMinDistance());

                // Either limit is enough. With minTime 5000 and the last delivery at 20,000, a fix
                // at 26,000 passes even if it has not moved.
                if (isDistanceValid || isTimeValid) {
                    // State changes only when a fix is delivered, so dropped fixes do not restart
                    // the interval.
                    lastFixTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                    lastLocation = location;
                    getListener().onLocationChanged(location);
                }
                break;
            case 4: // provider关闭
                getListener().onProviderDisabled((String) obj);
                break;
            case 3: // provider开启
                getListener().onProviderEnabled((String) obj);
                break;
            case 2: // 状态变化
                getListener().onStatusChanged((String) obj, arg1);
                break;
        }
    }
}
