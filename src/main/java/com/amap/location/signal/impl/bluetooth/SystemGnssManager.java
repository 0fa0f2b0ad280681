/*
 * Adapts the Android location service to the IGnssManager interface by converting system fixes,
 * satellite status, NMEA, raw measurements and navigation messages into the Amap bean types. Each
 * register or request method stores one Amap listener and attaches a single long-lived system
 * callback through SystemServices. That callback converts the system data and forwards it to
 * whichever Amap listener is stored at the time it fires. Callbacks run on a handler over the
 * shared work looper, and GPS fixes also feed UpTunnel counters and events. A vendor-specific
 * locator task may be posted at construction and again from onListenChanged. Cloud values read
 * once in the constructor tune time alignment, scene reporting and extras capture.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.amap.location.signal.impl.helper.BackgroundExecutor;
import com.amap.location.signal.impl.helper.LocationChecker;
import com.amap.location.signal.impl.helper.PermissionChecker;
import com.amap.location.signal.impl.helper.SystemServices;
import com.amap.location.signal.impl.manu.GenericDimLocator;
import com.amap.location.signal.impl.manu.HuaweiDimLocator;
import com.amap.location.signal.impl.manu.VivoDimLocator;
import com.amap.location.signal.impl.manu.XiaomiDimLocator;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one Amap listener per data kind; registering again replaces the stored listener rather
 * than adding to it. The system-side callbacks are created once and reused, so unregistering and
 * re-registering always hands the same object back to the system. Amap listener fields are never
 * cleared by the unregister methods, so a late system callback can still reach the last listener.
 */
public class SystemGnssManager implements IGnssManager {

    /**
     * 是否过滤gps定位
     */
    private boolean filterGps;

    /**
     * 系统gps数据上报监听
     */
    private AmapLocationListener gpsListener;

    /**
     * 系统被动定位数据上报监听
     */
    private AmapLocationListener passiveListener;

    /**
     * gnss卫星状态监听
     */
    private AmapSatelliteStatusListener satelliteStatusListener;

    /**
     * 旧版gps卫星状态监听
     */
    private GpsStatus.Listener gpsStatusListener;
    private GpsStatus gpsStatus;

    /**
     * nmea消息监听
     */
    private OnNmeaMessageListener nmeaMessageListener;

    /**
     * nmea数据监听
     */
    private AmapNmeaListener nmeaListener;

    /**
     * 旧版nmea数据监听
     */
    private GpsStatus.NmeaListener legacyNmeaListener;

    /**
     * gnss状态监听
     */
    private GnssStatus.Callback gnssStatusCallback;

    /**
     * 测量数据监听
     */
    private GnssMeasurementsEvent.Callback measurementsCallback;

    /**
     * 测量数据监听器
     */
    private AmapGnssMeasurementListener gnssMeasurementListener;

    /**
     * 导航消息监听
     */
    private GnssNavigationMessage.Callback navigationCallback;

    /**
     * 导航消息监听
     */
    private AmapGnssNavigationListener gnssNavigationListener;

    /**
     * GNSS是否请求中
     */
    private boolean gnssRequested = false;

    /**
     * 是否有rgmRequest
     */
    private boolean measurementsRequested;

    /**
     * 系统时钟校验阈值
     */
    private long timeAlignThreshold;

    /**
     * Set from the cloud key locExtras; only the value 1 enables it. When true, convertLocation
     * records the keys of the fix's extras bundle as the extrasKeys attribute.
     */
    private boolean extrasEnabled = true;

    /**
     * '#'-separated scene list from the cloud key sysrecscene, empty by default. When empty, GPS
     * fixes are only logged at a throttled rate instead of being reported as event 110169.
     */
    private String sceneFilter;

    /**
     * gps 数据接受listener
     */
    private LocationListener gpsLocationListener = new LocationListener() {

        // elapsedRealtime of the last throttled "rec gps" log line, starting at 0 so the first fix
        // is always logged.
        private long lastLogTime = 0;

        // Reused for every fix and cleared with setLength(0) before each report, so its contents
        // never carry over between fixes.
        private StringBuilder reportBuilder = new StringBuilder();

        // Only fixes whose provider is GPS are handled; anything else, including null, is dropped
        // with no counter or report. The conversion is done only when gpsListener is set, and the
        // same converted object is passed to both the listener and IcecreamHostUtils.
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            // Chooses the counter id by process: one id when MessageCenter reports the main
            // process, another otherwise.
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                UpTunnel.addCount(MessageCenter.isMainProcess()
                        ? 102211 : 102206);

                // A second counter pair is bumped only while MessageCenter reports drive
                // navigation, on top of the first one.
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess()
                            ? 102311 :
                            102306);
                }

                // Stays null when no gpsListener is stored, which later drops the type, subtype
                // and satellite fields from the scene report.
                AmapLocation aMapLocation = null;
                if (gpsListener != null) {
                    aMapLocation = convertLocation(location);
                    gpsListener.onLocationChanged(aMapLocation);
                    IcecreamHostUtils.sendSignal(1L, aMapLocation);
                }

                // Match example: with sceneFilter "#2#5#" and current scene 5, the probe "#5#" is
                // contained, so the report is sent; with scene 3 it is skipped. A filter of
                // exactly "#" matches every scene.
                if (!TextUtils.isEmpty(sceneFilter)) {
                    // #字符代表不过滤
                    if (sceneFilter.equals("#") || sceneFilter.contains("#" + MessageCenter.getScene() + "#")) {
                        // Record fields are joined by '#' in a fixed order: elapsed realtime, wall
                        // clock, fix time, lon, lat, accuracy, speed, bearing, then optional type,
                        // subtype and satellite count, each followed by '#'.
                        reportBuilder.setLength(0);
                        reportBuilder.append(SystemClock.elapsedRealtime()).append("#");
                        reportBuilder.append(System.currentTimeMillis()).append("#");
                        reportBuilder.append(location.getTime()).append("#");
                        // Degrees are scaled by 1e6 and truncated, e.g. longitude 116.3971289
                        // becomes 116397128.
                        reportBuilder.append((int) (location.getLongitude() * 1e6)).append("#");
                        reportBuilder.append((int) (location.getLatitude() * 1e6)).append("#");
                        reportBuilder.append(location.getAccuracy()).append("#");
                        reportBuilder.append(location.getSpeed()).append("#");
                        reportBuilder.append(location.getBearing()).append("#");
                        // satelliteCount is read back from the attribute convertLocation stored;
                        // it is absent when the fix had no extras.
                        if (aMapLocation != null) {
                            reportBuilder.append(aMapLocation.getType()).append("#");
                            reportBuilder.append(aMapLocation.getSubType()).append("#");
                            reportBuilder.append(aMapLocation.getOptAttr("satelliteCount")).append("#");
                        }
                        UpTunnel.reportEvent(110169, reportBuilder.toString().getBytes());
                    }
                } else {
                    // Throttles the log to one line per 10000 ms of elapsed realtime; fixes inside
                    // the window are still forwarded, only not logged.
                    if (SystemClock.elapsedRealtime() - lastLogTime >= 10000) {
                        ALLog.i("sysgnssprd", "rec gps:"
                                + location.getLatitude() + "," + location.getLongitude() + "," + location.getTime());
                        lastLogTime = SystemClock.elapsedRealtime();
                    }
                }
                UpTunnel.reportEvent(110122, null, 20 * 1000);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (gpsListener != null) {
                gpsListener.onProviderDisabled(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (gpsListener != null) {
                gpsListener.onProviderEnabled(provider);
            }
        }

        // The extras bundle from the system is not passed on; the Amap listener receives only the
        // provider and status.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (gpsListener != null) {
                gpsListener.onStatusChanged(provider, status);
            }
        }
    };

    /**
     * passive数据接收listener
     */
    private LocationListener passiveLocationListener = new LocationListener() {
        // Forwards passive fixes to passiveListener only when their provider is GPS, so network or
        // fused fixes seen by the passive provider are ignored. Unlike the GPS listener, it
        // updates no counters and sends no reports.
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                if (passiveListener != null) {
                    AmapLocation aMapLocation = convertLocation(location);
                    if (aMapLocation != null) {
                        passiveListener.onLocationChanged(aMapLocation);
                    }
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (passiveListener != null) {
                passiveListener.onProviderDisabled(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (passiveListener != null) {
                passiveListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (passiveListener != null) {
                passiveListener.onStatusChanged(provider, status);
            }
        }
    };

    /**
     * Handler on the shared work looper; it runs the vendor locator tasks and delivers NMEA,
     * measurement (non-full-tracking) and navigation callbacks.
     */
    private Handler workHandler;

    /**
     * At most one vendor locator task is posted, chosen by the first branch whose device check and
     * support check both pass, in the order Xiaomi, Vivo, Huawei, then the generic matcher. The
     * start call runs later on the work looper, not inside the constructor. The system callbacks
     * are created here, so they exist before any register method can use them.
     */
    public SystemGnssManager() {
        workHandler = new Handler(BackgroundExecutor.wrapLooper(
                BackgroundExecutor.unwrapLooper(AmapContext.getWorkLooper())));
        // The Xiaomi branch is taken only when both ManuUtil.isXiamo() and XiaomiDimLocator.a()
        // return true; otherwise evaluation falls through to the Vivo check.
        if (ManuUtil.isXiamo() && XiaomiDimLocator.a()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    XiaomiDimLocator.b();
                }
            });
        } else if (ManuUtil.isVivo() && VivoDimLocator.isSupported()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    VivoDimLocator.start();
                }
            });
        } else if (ManuUtil.isHuawei() && HuaweiDimLocator.isSupported()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiDimLocator.start();
                }
            });
        } else if (GenericDimLocator.isMatchedDevice() && GenericDimLocator.isSupported()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    GenericDimLocator.start();
                }
            });
        }

        // 初始化gnss部分监听代码
        gnssStatusCallback = new GnssStatus.Callback() {
            // Each system status event is routed to a notify or handle method, which checks
            // satelliteStatusListener itself, so a callback arriving before any listener is stored
            // does nothing.
            @Override
            public void onFirstFix(int ttffMillis) {
                notifyFirstFix(ttffMillis);
            }

            @Override
            public void onSatelliteStatusChanged(GnssStatus status) {
                handleGnssStatus(status);
            }

            @Override
            public void onStarted() {
                notifySatelliteStarted();
            }

            @Override
            public void onStopped() {
                notifySatelliteStopped();
            }
        };

        nmeaMessageListener = new OnNmeaMessageListener() {
            @Override
            public void onNmeaMessage(String message, long timestamp) {

                // The system passes the message first and the timestamp second; notifyNmeaReceived
                // takes them in the opposite order.
                notifyNmeaReceived(timestamp, message);
            }
        };

        // Measurements and the clock are converted only when a measurement listener is stored.
        // Both converters return non-null results even on failure, so the listener and
        // IcecreamHostUtils always get a list and a clock object.
        measurementsCallback = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent e) {

                if (e == null) {
                    return;
                }

                if (gnssMeasurementListener != null) {
                    List<AmapGnssMeasurement> measurementList = convertMeasurements(e.getMeasurements());
                    AmapGnssClock amapGnssClock = convertGnssClock(e.getClock());
                    gnssMeasurementListener.onGnssMeasurementsReceived(measurementList, amapGnssClock);
                    IcecreamHostUtils.sendSignal(8L, amapGnssClock, measurementList);
                }
            }

            // Status codes are passed through unchanged, with no conversion.
            @Override
            public void onStatusChanged(int status) {

                if (gnssMeasurementListener != null) {
                    gnssMeasurementListener.onStatusChanged(status);
                }
            }
        };

        // Navigation messages are converted only when a navigation listener is stored; null events
        // are dropped before conversion.
        navigationCallback = new GnssNavigationMessage.Callback() {
            @Override
            public void onGnssNavigationMessageReceived(GnssNavigationMessage event) {
                if (event == null) {
                    return;
                }
                if (gnssNavigationListener != null) {
                    gnssNavigationListener.onGnssNavigationMessageReceived(convertNavigationMessage(event));
                }
            }

            @Override
            public void onStatusChanged(int status) {
                if (gnssNavigationListener != null) {
                    gnssNavigationListener.onStatusChanged(status);
                }
            }
        };

        // The current field value, 0, is the default, so with no cloud value time alignment stays
        // off. Besides 0, the value -1 has a special meaning in convertLocation.
        timeAlignThreshold = AmapCloudManager.getInstance().getCloud(
                "timeAlign", timeAlignThreshold);

        sceneFilter = AmapCloudManager.getInstance().getCloud("sysrecscene", "");

        // Any cloud value other than 1, including 0, disables extras-key capture; with no cloud
        // value the default 1 keeps it on.
        extrasEnabled = AmapCloudManager.getInstance().getCloud("locExtras", 1) == 1;
    }

    /**
     * Always returns a non-null AmapGnssClock. A null clock yields an empty one, and an exception
     * part-way keeps the fields already copied. Each optional value is copied only when the system
     * reports it present and it is not NaN or the type's minimum sentinel, and each copied value
     * sets its own flag bit: 1 leap second, 2 time uncertainty, 4 full bias, 8 bias, 16 bias
     * uncertainty, 32 drift, 64 drift uncertainty, 128 elapsed realtime, 256 elapsed realtime
     * uncertainty.
     */
    private AmapGnssClock convertGnssClock(GnssClock clock) {
        AmapGnssClock gnssClock = new AmapGnssClock();
        try {
            int curSdkInt = Build.VERSION.SDK_INT;
            if (clock != null) {
                gnssClock.describeContents = clock.describeContents();

                // A value that is present but NaN is treated as absent: neither the flag nor the
                // field is set.
                if (clock.hasBiasNanos() && !Double.isNaN(clock.getBiasNanos())) {
                    gnssClock.setFlag(8);
                    gnssClock.biasNanos = clock.getBiasNanos();
                }

                if (clock.hasBiasUncertaintyNanos() && !Double.isNaN(clock.getBiasUncertaintyNanos())) {
                    gnssClock.setFlag(16);
                    gnssClock.biasUncertaintyNanos = clock.getBiasUncertaintyNanos();
                }

                if (clock.hasDriftNanosPerSecond() && !Double.isNaN(clock.getDriftNanosPerSecond())) {
                    gnssClock.setFlag(32);
                    gnssClock.driftNanosPerSecond = clock.getDriftNanosPerSecond();
                }

                if (clock.hasDriftUncertaintyNanosPerSecond()
                        && !Double.isNaN(clock.getDriftUncertaintyNanosPerSecond())) {
                    gnssClock.setFlag(64);
                    gnssClock.driftUncertaintyNanosPerSecond = clock.getDriftUncertaintyNanosPerSecond();
                }

                // The elapsed-realtime accessors exist only from Android Q, so the SDK check must
                // come first in the condition to avoid calling them on older systems.
                if (curSdkInt >= Build.VERSION_CODES.Q && clock.hasElapsedRealtimeUncertaintyNanos()
                        && !Double.isNaN(clock.getElapsedRealtimeUncertaintyNanos())) {
                    gnssClock.setFlag(256);
                    gnssClock.elapsedRealtimeUncertaintyNanos = clock.getElapsedRealtimeUncertaintyNanos();
                }

                if (curSdkInt >= Build.VERSION_CODES.Q && clock.hasElapsedRealtimeNanos()) {
                    gnssClock.setFlag(128);
                    gnssClock.elapsedRealtimeNanos = clock.getElapsedRealtimeNanos();
                }

                if (clock.hasFullBiasNanos() && clock.getFullBiasNanos() != Long.MIN_VALUE) {
                    gnssClock.setFlag(4);
                    gnssClock.fullBiasNanos = clock.getFullBiasNanos();
                }

                // The discontinuity count and timeNanos have no presence test and are always
                // copied, so they set no flag bit.
                gnssClock.hardwareClockDiscontinuityCount = clock.getHardwareClockDiscontinuityCount();

                if (clock.hasLeapSecond() && clock.getLeapSecond() != Integer.MIN_VALUE) {
                    gnssClock.setFlag(1);
                    gnssClock.leapSecond = clock.getLeapSecond();
                }

                gnssClock.timeNanos = clock.getTimeNanos();

                if (clock.hasTimeUncertaintyNanos() && !Double.isNaN(clock.getTimeUncertaintyNanos())) {
                    gnssClock.setFlag(2);
                    gnssClock.timeUncertaintyNanos = clock.getTimeUncertaintyNanos();
                }
            }
        } catch (Throwable e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return gnssClock;
    }

    /**
     * Returns an object with default fields when the message is null. On an exception it keeps
     * whatever fields were copied before the failing getter.
     */
    private AmapGnssNavigation convertNavigationMessage(GnssNavigationMessage message) {
        AmapGnssNavigation navigation = new AmapGnssNavigation();
        if (message != null) {
            try {
                navigation.data = message.getData();
                navigation.messageId = message.getMessageId();
                navigation.status = message.getStatus();
                navigation.submessageId = message.getSubmessageId();
                navigation.svid = message.getSvid();
                navigation.type = message.getType();
            } catch (Throwable e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }
        return navigation;
    }

    /**
     * 转换系统gps定位信息
     */
    private AmapLocation convertLocation(Location location) {
        // Builds an AmapLocation tagged with the GPS provider, filling position, times,
        // accuracies, motion and extras-derived attributes. A failure part-way is logged and the
        // partly filled object is still returned, so callers never receive null from here.
        AmapLocation amapLocation = new AmapLocation(LocationManager.GPS_PROVIDER, 0, -999);
        try {
            amapLocation.setLatitude(location.getLatitude());
            amapLocation.setLongitude(location.getLongitude());
            amapLocation.setLocationUtcTime(location.getTime());
            // The tick time starts as the fix's own elapsed-realtime nanos and may be replaced
            // just below by the platform clock.
            amapLocation.setLocationTickTime(location.getElapsedRealtimeNanos());
            long systemTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            // Threshold unit is seconds: the gap is taken in ms and integer-divided by 1000.
            // Example: platform 50000 ms, fix 45 000 000 000 ns = 45000 ms, gap 5000 ms → 5; with
            // threshold 3, 5 >= 3 so the tick becomes 50000 * 1 000 000 ns. With -1 any gap
            // passes, so the tick is always replaced; with 0 the first clause fails and no
            // replacement happens.
            if ((timeAlignThreshold > 0 || timeAlignThreshold == -1)
                    && Math.abs(systemTime - location.getElapsedRealtimeNanos() / 1000000) / 1000
                    >= timeAlignThreshold) {
                amapLocation.setLocationTickTime(systemTime * 1000000);
            }
            // Records the platform elapsed time at conversion, in ms, separately from the possibly
            // replaced tick time.
            amapLocation.putOptAttr("gnss_first_rec_time", systemTime);
            amapLocation.setAltitude(location.getAltitude());
            amapLocation.setAccuracy(location.getAccuracy());

            // On Xiaomi, when XiaomiDimLocator.c() is true, the system accuracy is overwritten by
            // XiaomiDimLocator.d().
            if (ManuUtil.isXiamo() && XiaomiDimLocator.c()) {
                amapLocation.setAccuracy(XiaomiDimLocator.d());
            }

            // On Vivo, when dimmed, accuracy is taken from VivoDimLocator using the fix's extras
            // instead of the system value.
            if (ManuUtil.isVivo() && VivoDimLocator.isDimmed()) {
                amapLocation.setAccuracy(VivoDimLocator.getDimAccuracy(location.getExtras()));
            }

            amapLocation.setBearing(location.getBearing());
            amapLocation.setSpeed(location.getSpeed());

            amapLocation.setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
            amapLocation.setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
            amapLocation.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            Bundle extras = location.getExtras();
            if (extras != null) {
                try {
                    // The satellites extra is cast to byte, so counts above 127 wrap to negative
                    // values; the default is 0 when the key is missing.
                    amapLocation.putOptAttr("satelliteCount", (byte) (extras.getInt("satellites", 0)));
                    // SourceType mapping for these vendors: exactly 0x80 gives subtype 768; bit
                    // 0x2 set with bit 0x1 clear gives 770. Examples: 2 → 770, 3 → unchanged, 6 →
                    // 770. A missing key reads as -1, which has bit 0x1 set, so the subtype is
                    // left as it was.
                    if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
                        int sourceType = extras.getInt("SourceType", -1);
                        if (sourceType == 0x80) {
                            amapLocation.setSubType(768);
                        } else if ((sourceType & 0x2) == 0x2 && (sourceType & 0x1) != 0x1) {
                            amapLocation.setSubType(770);
                        }
                    }

                    // Each key becomes "oe_<key>#", e.g. keys satellites and SourceType give
                    // "oe_satellites#oe_SourceType#". The result is cut to 1000 characters, so the
                    // last entry may be truncated mid-name.
                    if (extrasEnabled) {
                        StringBuilder builder = new StringBuilder();
                        for (String s : extras.keySet()) {
                            builder.append("oe_");
                            builder.append(s).append("#");
                        }
                        String extrasKey = builder.toString();
                        if (!TextUtils.isEmpty(extrasKey)) {
                            if (extrasKey.length() > 1000) {
                                extrasKey = extrasKey.substring(0, 1000);
                            }
                            amapLocation.putOptAttr("extrasKeys", extrasKey);
                        }
                    }

                } catch (Exception e) {
                    ALLog.w("sysgnssprd", "", e);
                }
            }

            // Diagnosis type is 1 when LocationChecker.check accepts the raw system location,
            // otherwise 0.
            amapLocation.setDiagnosisType(LocationChecker.check(location) ? 1 : 0);
        } catch (Throwable e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return amapLocation;
    }

    /**
     * 转换初始原始数据
     */
    private List<AmapGnssMeasurement> convertMeasurements(Collection<GnssMeasurement> measurements) {
        // Always returns a non-null list: empty for null input, and on an exception it holds the
        // measurements converted before the failing one.
        List<AmapGnssMeasurement> gnssMeasurementList = new ArrayList<AmapGnssMeasurement>();
        if (measurements == null) {
            return gnssMeasurementList;
        }

        try {
            AmapGnssMeasurement gnssMeasurement = null;
            for (GnssMeasurement rawMeasurement : measurements) {
                gnssMeasurement = new AmapGnssMeasurement();
                gnssMeasurement.describeContents = rawMeasurement.describeContents();

                // Values equal to Double.MIN_VALUE are left at the bean's default; other values,
                // including NaN, are copied as is.
                if (rawMeasurement.getAccumulatedDeltaRangeMeters() != Double.MIN_VALUE) {
                    gnssMeasurement.accumulatedDeltaRangeMeters = rawMeasurement.getAccumulatedDeltaRangeMeters();
                }
                gnssMeasurement.accumulatedDeltaRangeState = rawMeasurement.getAccumulatedDeltaRangeState();
                if (rawMeasurement.getAccumulatedDeltaRangeUncertaintyMeters() != Double.MIN_VALUE) {
                    gnssMeasurement.accumulatedDeltaRangeUncertaintyMeters = rawMeasurement
                            .getAccumulatedDeltaRangeUncertaintyMeters();
                }
                int curSdkInt = Build.VERSION.SDK_INT;

                // Flag bits per measurement: 1 SNR, 512 carrier frequency, 1024 carrier cycles,
                // 2048 carrier phase, 4096 carrier phase uncertainty, 8192 AGC level, 16384 code
                // type. Each is set only when the system reports the value present and not NaN or
                // a sentinel.
                if (rawMeasurement.hasAutomaticGainControlLevelDb()
                        && !Double.isNaN(rawMeasurement.getAutomaticGainControlLevelDb())) {
                    gnssMeasurement.setFlag(8192);
                    gnssMeasurement.automaticGainControlLevelDb = rawMeasurement
                            .getAutomaticGainControlLevelDb();
                }

                if (rawMeasurement.hasCarrierFrequencyHz()
                        && !Float.isNaN(rawMeasurement.getCarrierFrequencyHz())) {
                    gnssMeasurement.setFlag(512);
                    gnssMeasurement.carrierFrequencyHz = rawMeasurement.getCarrierFrequencyHz();
                }

                if (rawMeasurement.hasCarrierCycles()
                        && rawMeasurement.getCarrierCycles() != Long.MIN_VALUE) {
                    gnssMeasurement.setFlag(1024);
                    gnssMeasurement.carrierCycles = rawMeasurement.getCarrierCycles();
                }

                if (rawMeasurement.hasCarrierPhase()
                        && !Double.isNaN(rawMeasurement.getCarrierPhase())) {
                    gnssMeasurement.setFlag(2048);
                    gnssMeasurement.carrierPhase = rawMeasurement.getCarrierPhase();
                }
                if (rawMeasurement.hasCarrierPhaseUncertainty()
                        && !Double.isNaN(rawMeasurement.getCarrierPhaseUncertainty())) {
                    gnssMeasurement.setFlag(4096);
                    gnssMeasurement.carrierPhaseUncertainty = rawMeasurement.getCarrierPhaseUncertainty();
                }
                if (rawMeasurement.getCn0DbHz() != Double.MIN_VALUE) {
                    gnssMeasurement.cn0DbHz = rawMeasurement.getCn0DbHz();
                }

                // The code type is read only on Android Q and later, where the accessor exists;
                // the string UNKNOWN is stored as "0", and any other string is kept unchanged.
                if (curSdkInt >= Build.VERSION_CODES.Q && rawMeasurement.hasCodeType()) {
                    gnssMeasurement.setFlag(16384);
                    String codeType = rawMeasurement.getCodeType();
                    gnssMeasurement.codeType = "UNKNOWN".equals(codeType) ? "0" : codeType;
                }
                gnssMeasurement.constellationType = rawMeasurement.getConstellationType();
                gnssMeasurement.multipathIndicator = rawMeasurement.getMultipathIndicator();
                if (rawMeasurement.getPseudorangeRateMetersPerSecond() != Double.MIN_VALUE) {
                    gnssMeasurement.pseudorangeRateMetersPerSecond = rawMeasurement
                            .getPseudorangeRateMetersPerSecond();
                }
                if (rawMeasurement.getPseudorangeRateUncertaintyMetersPerSecond() != Double.MIN_VALUE) {
                    gnssMeasurement.pseudorangeRateUncertaintyMetersPerSecond = rawMeasurement
                            .getPseudorangeRateUncertaintyMetersPerSecond();
                }
                gnssMeasurement.receivedSvTimeNanos = rawMeasurement.getReceivedSvTimeNanos();
                gnssMeasurement.receivedSvTimeUncertaintyNanos = rawMeasurement.getReceivedSvTimeUncertaintyNanos();

                if (rawMeasurement.hasSnrInDb() && !Double.isNaN(rawMeasurement.getSnrInDb())) {
                    gnssMeasurement.setFlag(1);
                    gnssMeasurement.snrInDb = rawMeasurement.getSnrInDb();
                }
                gnssMeasurement.state = rawMeasurement.getState();
                gnssMeasurement.svid = rawMeasurement.getSvid();
                gnssMeasurement.timeOffsetNanos = rawMeasurement.getTimeOffsetNanos();
                // Each measurement is appended only after all its fields are set, so a measurement
                // whose getters throw is left out of the list.
                gnssMeasurementList.add(gnssMeasurement);
            }
        } catch (Throwable e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return gnssMeasurementList;
    }

    private void notifySatelliteStarted() {
        if (satelliteStatusListener != null) {
            satelliteStatusListener.onStarted();
        }
    }

    private void notifyFirstFix(int ttffMillis) {
        if (satelliteStatusListener != null) {
            satelliteStatusListener.onFirstFix(ttffMillis);
        }
    }

    /**
     * Icecream receives the same count, average and list only when a satellite listener is stored.
     */
    private void notifySatelliteChanged(int usedInFixCount, float avgCn0, List<AmapSatellite> list) {
        if (satelliteStatusListener != null) {
            satelliteStatusListener.onSatelliteChanged(usedInFixCount, avgCn0, list);
            IcecreamHostUtils.sendSignal(16L, usedInFixCount, avgCn0, list);
        }
    }

    private void notifyNmeaReceived(long timestamp, String nmea) {
        if (nmeaListener != null) {
            nmeaListener.onNmeaReceived(timestamp, nmea);
        }
    }

    /**
     * Builds one AmapSatellite per index and derives two summaries: the count used in fix and the
     * mean CN0 over satellites with CN0 above 0. Example: CN0 values 30, 40 and 0 give count 2,
     * sum 70, mean 35. With no positive CN0 the divisor would be 0, so the sum of 0 is passed
     * instead.
     */
    private void handleGnssStatus(GnssStatus status) {
        if (status != null) {
            try {
                int satCount = status.getSatelliteCount();
                // A status with zero satellites returns early without notifying, so listeners keep
                // the previous satellite list.
                if (satCount == 0) {
                    return;
                }

                List<AmapSatellite> satelliteList = new ArrayList<>();
                int usedInFixCount = 0;
                int avgCount = 0;
                float avgSum = 0;
                for (int i = 0; i < satCount; i++) {
                    boolean hasCarrierFrequencyHz = status.hasCarrierFrequencyHz(i);
                    float carrierFreq = status.getCarrierFrequencyHz(i);
                    AmapSatellite satellite = new AmapSatellite(
                            status.getConstellationType(i),
                            status.getSvid(i),
                            status.getCn0DbHz(i),
                            status.usedInFix(i),
                            status.getElevationDegrees(i),
                            status.getAzimuthDegrees(i),
                            status.hasEphemerisData(i),
                            status.hasAlmanacData(i),
                            hasCarrierFrequencyHz,
                            carrierFreq);
                    satelliteList.add(satellite);

                    if (status.usedInFix(i)) {
                        usedInFixCount++;
                    }

                    // Satellites with CN0 of 0 or below count toward the list and the used-in-fix
                    // total but are excluded from the mean.
                    if (status.getCn0DbHz(i) > 0) {
                        avgCount++;
                        avgSum = avgSum + status.getCn0DbHz(i);
                    }
                }

                notifySatelliteChanged(usedInFixCount, avgCount != 0 ? avgSum / avgCount : avgSum, satelliteList);
            } catch (Exception e) {
                ALLog.w("sysgnssprd", "", e);
            }
        }
    }

    /**
     * Produces the same summaries as handleGnssStatus from GpsSatellite objects, using SNR in
     * place of CN0. Null entries are skipped entirely. An empty iterable still notifies with a
     * count of 0, a mean of 0 and an empty list.
     */
    private void handleGpsSatellites(Iterable<GpsSatellite> gpsSatellites) {
        if (gpsSatellites == null) {
            return;
        }

        try {
            List<AmapSatellite> satelliteList = new ArrayList<AmapSatellite>();
            int usedInFixCount = 0;
            int avgCount = 0;
            float avgSum = 0;
            Iterator<GpsSatellite> it = gpsSatellites.iterator();
            while (it.hasNext()) {
                GpsSatellite satellite = it.next();
                if (satellite == null) {
                    continue;
                }
                // These satellites carry constellation type 0 and no carrier frequency (false, 0),
                // with the PRN in the svid position.
                AmapSatellite tmpSatelliteStatus = new AmapSatellite(0,
                        satellite.getPrn(),
                        satellite.getSnr(),
                        satellite.usedInFix(),
                        satellite.getElevation(),
                        satellite.getAzimuth(),
                        satellite.hasEphemeris(),
                        satellite.hasAlmanac(),
                        false,
                        0);
                satelliteList.add(tmpSatelliteStatus);

                if (satellite.usedInFix()) {
                    usedInFixCount++;
                }

                if (satellite.getSnr() > 0) {
                    avgCount++;
                    avgSum = avgSum + satellite.getSnr();
                }
            }
            notifySatelliteChanged(usedInFixCount, avgCount != 0 ? avgSum / avgCount : avgSum, satelliteList);
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
    }

    private void notifySatelliteStopped() {
        if (satelliteStatusListener != null) {
            satelliteStatusListener.onStopped();
        }
    }

    @Override
    public int getCn0Count(int costellation, int prn) {
        return 0;
    }

    @Override
    public List<AmapSatellite> getAmapSatellites() {
        return null;
    }

    @Override
    public Object[] getAmapMeasurements() {
        return null;
    }

    @Override
    public String[] getGGA(long time) {
        return new String[0];
    }

    /**
     * Requires fine location; on refusal it returns false before replacing the stored listener.
     * The callback is delivered on a new handler over the shared work looper, not on the looper
     * passed in. The return value is whatever SystemServices reports, and false on an exception.
     */
    @Override
    public boolean registerSatelliteStatusCallback(
            AmapSatelliteStatusListener listener, AmapLooper looper) {
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "registerSatelliteStatusCallback: no loc permission");
            return false;
        }

        // The listener is stored before registration, so it stays set even when registration
        // fails.
        satelliteStatusListener = listener;
        try {
            if (gnssStatusCallback != null) {
                return SystemServices.getInstance().registerGnssStatusCallback(gnssStatusCallback,
                        new Handler(BackgroundExecutor.wrapLooper(
                                BackgroundExecutor.unwrapLooper(AmapContext.getWorkLooper()))));
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return false;
    }

    /**
     * Always returns true, even when unregistering throws. satelliteStatusListener is left in
     * place.
     */
    @Override
    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        try {
            if (gnssStatusCallback != null) {
                SystemServices.getInstance().unregisterGnssStatusCallback(gnssStatusCallback);
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return true;
    }

    /**
     * Requires fine location and then attaches the one internal NMEA listener on workHandler; a
     * refused call leaves the previous listener stored. The looper argument is not consulted.
     */
    @Override
    public boolean addNmeaListener(AmapNmeaListener listener, AmapLooper looper) {
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "addNmeaListener: no loc permission");
            return false;
        }

        nmeaListener = listener;

        try {
            if (nmeaMessageListener != null) {
                return SystemServices.getInstance().addNmeaListener(nmeaMessageListener, workHandler);
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return false;
    }

    /**
     * Always returns true; nmeaListener is not cleared.
     */
    @Override
    public boolean removeNmeaListener(AmapNmeaListener listener) {
        try {
            if (nmeaMessageListener != null) {
                SystemServices.getInstance().removeNmeaListener(nmeaMessageListener);
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return true;
    }

    /**
     * Requires fine location. On Android S and later, with the cloud switch gnss_full_tracking
     * true, it registers a full-tracking request on the background executor; otherwise a plain
     * registration on workHandler is made. Returns the system result, or false on an exception.
     */
    @Override
    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener, AmapLooper looper) {
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "registerGnssMeasurementsCallback: no loc permission");
            return false;
        }

        gnssMeasurementListener = listener;

        int curSdkInt = Build.VERSION.SDK_INT;
        try {
            if (measurementsCallback != null) {
                String logMsg;
                boolean result;
                if (curSdkInt >= Build.VERSION_CODES.S
                        && AmapCloudManager.getInstance().getCloud("gnss_full_tracking", false)) {
                    GnssMeasurementRequest.Builder builder = new GnssMeasurementRequest.Builder().setFullTracking(true);
                    GnssMeasurementRequest request = builder.build();
                    result = SystemServices.getInstance().registerGnssMeasurementsCallback(
                            request, BackgroundExecutor.executor(), measurementsCallback);
                    // In this branch the flag is set only after the registration call returns; in
                    // the other branch it is set before the call, so a throwing plain registration
                    // still leaves it true.
                    measurementsRequested = true;
                    logMsg = "request rgm full";
                } else {
                    measurementsRequested = true;
                    result = SystemServices.getInstance().registerGnssMeasurementsCallback(
                            measurementsCallback, workHandler);
                    logMsg = "request rgm";
                }
                ALLog.i("sysgnssprd", logMsg);
                return result;
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return false;
    }

    /**
     * Clears measurementsRequested first, even if the system call then throws; returns true in
     * every case.
     */
    @Override
    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        measurementsRequested = false;
        try {
            if (measurementsCallback != null) {
                SystemServices.getInstance().unregisterGnssMeasurementsCallback(measurementsCallback);
                ALLog.i("sysgnssprd", "remove rgm");
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return true;
    }

    /**
     * Requires fine location and registers the one navigation callback on workHandler; the result
     * comes from SystemServices, or false on an exception.
     */
    @Override
    public boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener listener, AmapLooper looper) {
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w("sysgnssprd", "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        }

        gnssNavigationListener = listener;

        try {
            if (navigationCallback != null) {
                return SystemServices
                        .getInstance().registerGnssNavigationMessageCallback(navigationCallback, workHandler);
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return false;
    }

    /**
     * Always returns true; gnssNavigationListener is not cleared.
     */
    @Override
    public boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener listener) {
        try {
            if (navigationCallback != null) {
                SystemServices.getInstance().unregisterGnssNavigationMessageCallback(navigationCallback);
            }
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
        }
        return true;
    }

    /**
     * Identifies the single internal GPS LocationListener that every requestGnssUpdates call
     * registers, as "<class name>@<identity hash>".
     */
    @Override
    public String getGnssUpdatesSystemListenerId() {
        return gpsLocationListener.getClass().getName() + "@" + System.identityHashCode(gpsLocationListener);
    }

    @Override
    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        return System.identityHashCode(gpsLocationListener);
    }

    /**
     * Accepts either fine or coarse permission. It registers the internal GPS listener with the
     * caller's min time and min distance (cast to float) on the given looper. gnssRequested
     * becomes true only when the request and the report both complete.
     */
    @Override
    public boolean requestGnssUpdates(AmapLocationListener listener, AmapLooper looper) {
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                !PermissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ALLog.w("sysgnssprd", "requestGnssUpdates: no loc permission");
            return false;
        }

        // Stored before the system call; a null listener makes getMinTime throw, which the catch
        // turns into false after gpsListener has already been set to null.
        this.gpsListener = listener;

        try {
            SystemServices.getInstance().requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    listener.getMinTime(),
                    (float) listener.getMinDistance(),
                    gpsLocationListener,
                    BackgroundExecutor.wrapLooper(BackgroundExecutor.unwrapLooper(looper)));

            UpTunnel.reportEvent(110143,
                    ("system gps request:" + listener.getMinTime() + "," + listener.getMinDistance()).getBytes());
            gnssRequested = true;
            return true;
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "system gps request error", e);
            return false;
        }
    }

    /**
     * Unregisters the internal GPS listener; the argument is used only for the report text. With a
     * null argument the report line throws after removeUpdates has already run, so the method
     * returns false and gnssRequested stays true.
     */
    @Override
    public boolean removeGnssUpdates(AmapLocationListener listener) {

        try {
            SystemServices.getInstance().removeUpdates(gpsLocationListener);

            UpTunnel.reportEvent(110143,
                    ("system gps remove:" + listener.getMinTime()
                            + "," + listener.getMinDistance()).getBytes());
            gnssRequested = false;
            return true;
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "system gps remove error", e);
            return false;
        }
    }

    /**
     * Accepts fine or coarse permission and registers the passive listener on the given looper.
     * Event 110144 is sent with "1" here and "2" on removal.
     */
    @Override
    public boolean requestPassiveUpdates(AmapLocationListener listener, AmapLooper looper) {
        if (!PermissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) &&
                !PermissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ALLog.w("sysgnssprd", "requestPassiveUpdates: no loc permission");
            return false;
        }

        this.passiveListener = listener;

        try {
            SystemServices.getInstance().requestLocationUpdates(
                    LocationManager.PASSIVE_PROVIDER,
                    listener.getMinTime(),
                    (float) listener.getMinDistance(),
                    passiveLocationListener,
                    BackgroundExecutor.wrapLooper(BackgroundExecutor.unwrapLooper(looper)));
            UpTunnel.reportEvent(110144, "1".getBytes());
            return true;
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
            return false;
        }
    }

    /**
     * Returns false only when removing or reporting throws; passiveListener is not cleared.
     */
    @Override
    public boolean removePassiveUpdates(AmapLocationListener listener) {
        try {
            SystemServices.getInstance().removeUpdates(passiveLocationListener);
            UpTunnel.reportEvent(110144, "2".getBytes());
            return true;
        } catch (Exception e) {
            ALLog.w("sysgnssprd", "", e);
            return false;
        }
    }

    /**
     * Returns false when SystemServices throws, so a failed query looks the same as a disabled
     * provider.
     */
    @Override
    public boolean isGnssEnable() {
        boolean isEnabled = false;
        try {
            isEnabled = SystemServices.getInstance().isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            ALLog.d(e);
        }
        return isEnabled;
    }

    @Override
    public boolean isNetworkLocationBySystemEnable() {
        boolean isEnabled = false;
        try {
            isEnabled = SystemServices.getInstance().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            ALLog.d(e);
        }
        return isEnabled;
    }

    @Override
    public boolean isOnGnssRequest() {
        return gnssRequested;
    }

    /**
     * Tears down and rebuilds the GPS request and, if one was active, the measurement
     * registration, both on the work looper, whatever looper was used originally. The measurement
     * flag is captured before unregistering because unregistering clears it; without that snapshot
     * the measurement callback would never be re-registered.
     */
    @Override
    public void resetGnssRequest() {
        removeGnssUpdates(gpsListener);
        boolean res = measurementsRequested;
        unregisterGnssMeasurementsCallback(gnssMeasurementListener);
        // GPS updates are requested again whenever a listener is stored, even if no request was
        // active before the reset.
        if (gpsListener != null) {
            requestGnssUpdates(gpsListener, AmapContext.getWorkLooper());
        }
        if (res && gnssMeasurementListener != null) {
            registerGnssMeasurementsCallback(gnssMeasurementListener, AmapContext.getWorkLooper());
        }
    }

    @Override
    public void setFilterGps(boolean filterGps) {
        this.filterGps = filterGps;
        ALLog.d("sysgnssprd", "filter gps:" + this.filterGps);
    }

    /**
     * Repeats the constructor's vendor choice and posts the matching start call to the work looper
     * again; when no branch matches, nothing is posted.
     */
    @Override
    public void onListenChanged() {
        if (ManuUtil.isXiamo() && XiaomiDimLocator.a()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    XiaomiDimLocator.b();
                }
            });
        } else if (ManuUtil.isVivo() && VivoDimLocator.isSupported()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    VivoDimLocator.start();
                }
            });
        } else if (ManuUtil.isHuawei() && HuaweiDimLocator.isSupported()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiDimLocator.start();
                }
            });
        } else if (GenericDimLocator.isMatchedDevice() && GenericDimLocator.isSupported()) {
            workHandler.post(new Runnable() {
                @Override
                public void run() {
                    GenericDimLocator.start();
                }
            });
        }
    }

}
