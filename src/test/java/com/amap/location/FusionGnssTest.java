/*
 * Robolectric tests of the location library's fusion request path, GNSS soft algorithm, fusion and
 * network locators, upload tunnel, collect upload, collection manager, system GNSS manager, phone
 * status reporter, offline locate and iBeacon parsing. Before each test, host() installs
 * reflection proxies in AmapContext: handlers run posts at once on the calling thread, the GNSS
 * manager stores whatever listener it is given in registered, both clocks read one fixed value,
 * and the native calls answer 1. A test then takes a listener from registered and feeds it a
 * hand-built fix or measurement epoch.
 */
package com.amap.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.amap.location.fusion.FusionLocationProvider;
import com.amap.location.signal.gnsslocation.GnssLocationManager;
import android.Manifest;
import android.app.Application;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import com.amap.location.fusion.original.gnss.FusionGnssLocator;
import com.amap.location.fusion.original.network.NetworkFusionLocator;
import com.amap.location.signal.impl.helper.IBeaconParser;
import com.amap.location.support.location.AbstractLocationCallback;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.CollectionManager;
import com.amap.location.collectupload.CollectUploader;
import com.amap.location.core.LocatorConfig;
import com.amap.location.core.LocatorSettingsSpec;
import com.amap.location.core.offline.cache.CacheManager;
import com.amap.location.core.offline.model.OfflineQuery;
import com.amap.location.offline.OfflineCore;
import com.amap.location.sdk.phonestat.PhoneStatusReporter;
import com.amap.location.sdk.uptunnel.TunnelAdapter;
import com.amap.location.sdk.uptunnel.UploadPolicy;
import com.amap.location.tunnel.TunnelConfig;
import com.amap.location.tunnel.TunnelManager;
import com.amap.location.upload.UploadResult;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.json.JSONObject;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.algo.GnssSession;
import com.amap.location.gnss.algo.LocationReporter;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.common.IPlatformStatus;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.HandlerThreadManager;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.security.INativeAbility;
import com.amap.location.support.signal.ISignalManager;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.storage.KeyValueStorer;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fusion provider's request path and the GNSS algorithm manager, on a same-thread host made here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FusionGnssTest {
    /** what the host's GNSS manager was handed, by method name */
    private final Map<String, Object> registered = new HashMap<>();

    /**
     * Builds a dynamic proxy of an interface. Methods named in names return answer(args); any
     * other method returns zero or false for primitive returns and null otherwise. Example: the
     * platform-status fake returns 1_700_000_000_000L for getCurrentTimeMillis and 0L for any
     * other long method.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Function<Object[], Object> answer, String... names) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            for (String n : names) {
                if (n.equals(m.getName())) return answer.apply(a);
            }
            // Boxed and object return types fall through to null, the same as void.
            Class<?> r = m.getReturnType();
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            return null;
        });
    }

    /**
     * Every method of this looper returns its default value.
     */
    private final AmapLooper looper = fake(AmapLooper.class, a -> null);

    /** runs posts and messages at once on the calling thread; delayed work is dropped */
    private AmapHandler handler(OnHandleMessage onMessage) {
        // A proxy AmapHandler that the tests can step through synchronously.
        return (AmapHandler) Proxy.newProxyInstance(AmapHandler.class.getClassLoader(), new Class<?>[]{AmapHandler.class},
                (p, m, a) -> {
                    // post runs the task before returning; postDelayed and other methods reach the
                    // final line and do nothing.
                    if (m.getName().equals("post")) {
                        ((Runnable) a[0]).run();
                        return true;
                    }
                    // The arguments are matched by count. One argument gives (what, 0, 0, null);
                    // two give (what, 0, 0, obj); three give (what, arg1, arg2, null); four give
                    // (what, arg1, arg2, obj).
                    if (m.getName().equals("sendMessage") && onMessage != null) {
                        onMessage.handleMessage((Integer) a[0], a.length > 2 ? (Integer) a[1] : 0,
                                a.length > 2 ? (Integer) a[2] : 0, a.length == 4 ? a[3] : a.length == 2 ? a[1] : null);
                        return true;
                    }
                    // Every handler returns the one shared looper.
                    if (m.getName().equals("getLooper")) return looper;
                    // Boolean methods answer FALSE and all others null.
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Before
    public void host() {
        // Two arguments mean createHandler, which returns a same-thread handler for the callback
        // in a[1]. Any other call is treated as createHandlerThread, whose third argument is the
        // prepared callback.
        AmapContext.initHandlerThreadManager(fake(HandlerThreadManager.class, a -> {
            if (a.length == 2) return handler((OnHandleMessage) a[1]);
            OnLooperPrepared prepared = (OnLooperPrepared) a[2];
            return (AmapHandlerThread) Proxy.newProxyInstance(AmapHandlerThread.class.getClassLoader(),
                    new Class<?>[]{AmapHandlerThread.class}, (p, m, b) -> {
                        // start calls the prepared callback at once with the shared looper.
                        if (m.getName().equals("start") && prepared != null) prepared.onAmapLooperPrepared(looper);
                        return m.getName().equals("getAmapLooper") ? looper : null;
                    });
        }, "createHandler", "createHandlerThread"));
        // Requests for location updates are filed under "gnss" and measurement callbacks under
        // "measurements"; both calls answer true.
        IGnssManager gnss = fake(IGnssManager.class, a -> {
            registered.put(a[0] instanceof AmapLocationListener ? "gnss" : "measurements", a[0]);
            return true;
        }, "requestGnssUpdates", "registerGnssMeasurementsCallback");
        ISensorManager sensors = fake(ISensorManager.class, a -> null);
        // Hands out the GNSS and sensor fakes; each getPhoneStat call gets a new default
        // phone-stat fake.
        AmapContext.initSignalManager((ISignalManager) Proxy.newProxyInstance(ISignalManager.class.getClassLoader(),
                new Class<?>[]{ISignalManager.class}, (p, m, a) -> m.getName().equals("getGnss") ? gnss
                        : m.getName().equals("getSensor") ? sensors
                        : m.getName().equals("getPhoneStat") ? fake(IPhoneStatManager.class, b -> null) : null));
        // Wall clock and elapsed realtime both return the same fixed value.
        AmapContext.initPlatformStatus(fake(IPlatformStatus.class, a -> 1_700_000_000_000L,
                "getCurrentTimeMillis", "getElapsedRealtime"));
        // Both native RTK calls answer 1.
        AmapContext.initSecurity(fake(INativeAbility.class, a -> 1, "rtkNativeInit", "setupRTKnav"));
        HeaderConfig.setSystemVersionInt(30);
    }

    /**
     * A fix with 8 m accuracy, 0.5 m/s speed accuracy and a UTC time equal to the fake clock.
     */
    private static AmapLocation fix(double lat, double lon) {
        AmapLocation location = new AmapLocation("gps", 0, 0);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(8f);
        location.setSpeedAccuracyMetersPerSecond(0.5f);
        location.setLocationUtcTime(1_700_000_000_000L);
        return location;
    }

    @Test
    public void fusionRequestDeliversTheGnssFix() {
        List<AmapLocation> received = new ArrayList<>();
        FusionLocationProvider provider = new FusionLocationProvider(new AmapLocationListener() {
            @Override
            public void onLocationChanged(AmapLocation location) { received.add(location); }

            @Override
            public void onStatusChanged(String s, int i) { }

            @Override
            public void onProviderEnabled(String s) { }

            @Override
            public void onProviderDisabled(String s) { }
        }, false, looper);
        // After this request, the test expects the provider to have registered a GNSS listener
        // through the host fake.
        provider.requestFromMain(1, 1000, 0, false, false);

        AmapLocationListener source = (AmapLocationListener) registered.get("gnss");
        assertNotNull(source);
        source.onLocationChanged(fix(39.90421, 116.40739));

        // Exactly one delivery is expected, with the coordinates equal to within 1e-9.
        assertEquals(1, received.size());
        assertEquals(39.90421, received.get(0).getLatitude(), 1e-9);
        assertEquals(116.40739, received.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void gnssSoftAlgoReportsTheFixItsMeasurementsSupport() throws Exception {
        GnssAlgoManager manager = new GnssAlgoManager();
        manager.start(true);
        List<AmapLocation> reported = new ArrayList<>();
        GnssSession session = new GnssSession();
        session.setSolver((status, location) -> reported.add(location));
        // The session is added under id 1, and its solver callback collects whatever it reports.
        manager.addAlgo(1, session);

        // the ephemeris file arrives; the native ability answers 1 (ready)
        Object solver = field(manager, "solver");
        // Both fields are reached through reflection, because the test drives the ephemeris
        // listener directly.
        Object ephemeris = field(solver, "ephemerisListener");
        ((com.amap.location.support.rtk.EphemerisListener) ephemeris).onChange("/eph/brdc", "2026");

        // The position fix comes before any measurements.
        manager.onLocation(fix(31.230416, 121.473701));
        AmapGnssMeasurementListener measurements = (AmapGnssMeasurementListener) registered.get("measurements");
        assertNotNull(measurements);
        List<AmapGnssMeasurement> weak = new ArrayList<>();
        // A single satellite at 35 dB-Hz is expected to produce no report.
        weak.add(measurement(1, 35));
        measurements.onGnssMeasurementsReceived(weak, new AmapGnssClock());
        assertEquals(0, reported.size());

        List<AmapGnssMeasurement> epoch = new ArrayList<>();
        // Six satellites, svid 1 to 6, at 31 to 36 dB-Hz. The test expects exactly one report,
        // with the onLocation fix's latitude and softGnssType 1.
        for (int svid = 1; svid <= 6; svid++) epoch.add(measurement(svid, 30 + svid));
        measurements.onGnssMeasurementsReceived(epoch, new AmapGnssClock());

        assertEquals(1, reported.size());
        assertEquals(31.230416, reported.get(0).getLatitude(), 1e-9);
        assertEquals(1, reported.get(0).getOptAttrInt("softGnssType", 0));
    }

    /**
     * Collects only main location callbacks; sub-locations and status changes are ignored.
     */
    private static AbstractLocationCallback into(List<AmapLocation> received) {
        return new AbstractLocationCallback() {
            @Override
            public void onLocationChanged(AmapLocation location) { received.add(location); }

            @Override
            public void onSubLocationChanged(AmapLocation location) { }

            @Override
            public void onStatusChanged(String s, int i) { }
        };
    }

    @Test
    public void fusionGnssLocatorReportsTheAcceptedFix() {
        FusionGnssLocator locator = new FusionGnssLocator(false, looper);
        List<AmapLocation> received = new ArrayList<>();
        locator.setCallback(into(received));
        // start is expected to register the GNSS listener that the next line reads back.
        locator.start();

        ((AmapLocationListener) registered.get("gnss")).onLocationChanged(fix(39.90421, 116.40739));

        assertEquals(1, received.size());
        assertEquals(116.40739, received.get(0).getLongitude(), 1e-9);
        locator.stop();
    }

    /** the HMS locator ("9") of this host: counts its starts */
    public static class CountingHmsLocator extends AbstractLocator {
        /**
         * Static, so it counts starts across every instance in the JVM.
         */
        static int starts;
        @Override public void startLocation() { starts++; }
        @Override public void stopLocation() { }
        @Override public void init() { }
        @Override public void release() { }
        @Override public boolean isRunning() { return hasStart(); }
    }

    @Test
    public void hmsStartPendingOnTheCityEndsWithStop() throws Exception {
        // Binds locator type "9" to the counting class.
        LocatorFactory.getInstance().put("9", CountingHmsLocator.class);
        // An inner HmsLocator made on a new outer locator.
        FusionGnssLocator.HmsLocator hms = new FusionGnssLocator(false, looper).new HmsLocator();
        // The private city list is replaced through reflection with the single code "310000".
        Field cities = FusionGnssLocator.HmsLocator.class.getDeclaredField("cityCodes");
        cities.setAccessible(true);
        cities.set(hms, new String[]{"310000"});
        // An adcode outside the list, so start is expected to wait instead of starting.
        HeaderConfig.setAdCode("110000");
        hms.start(); // outside the city list: waits for the adcode
        // The stop comes before any adcode change.
        hms.stop();

        // The adcode now matches and the change is broadcast; the test expects the counter to stay
        // 0 after the earlier stop.
        HeaderConfig.setAdCode("310000");
        MessageCenter.sendCommand("adcode", 0, 0, null);
        assertEquals(0, CountingHmsLocator.starts);
        // Clears the shared adcode so later tests start without one.
        HeaderConfig.setAdCode(null);
    }

    @Test
    public void networkFusionLocatorReportsTheNetworkFix() {
        // The test expects the locator's fix to carry this property's latitude. The property is
        // cleared in finally so other tests never see it.
        System.setProperty("kuaitutu.location", "31.2304,121.4737,Shanghai");
        try {
            NetworkFusionLocator locator = new NetworkFusionLocator(false, new JSONObject(), looper);
            List<AmapLocation> received = new ArrayList<>();
            locator.setCallback(into(received));
            locator.start();

            assertEquals(1, received.size());
            assertEquals(31.2304, received.get(0).getLatitude(), 1e-9);
            // The fix is expected to name its source "amapnl".
            assertEquals("amapnl", received.get(0).getSource());
            locator.stop();
        } finally {
            System.clearProperty("kuaitutu.location");
        }
    }

    @Test
    public void networkFusionLocatorWithoutAFixReportsNothing() {
        // Without the property, start is expected to report nothing.
        NetworkFusionLocator locator = new NetworkFusionLocator(false, new JSONObject(), looper);
        List<AmapLocation> received = new ArrayList<>();
        locator.setCallback(into(received));
        locator.start();
        assertEquals(0, received.size());
    }

    /** the host's network: answers every post with the given status and keeps the requests */
    private static INetwork network(List<HttpRequest> posted, int status, String body) {
        // Every post is recorded in posted and answered with the given status and body.
        return fake(INetwork.class, a -> {
            posted.add((HttpRequest) a[0]);
            HttpResponse response = new HttpResponse();
            response.statusCode = status;
            response.body = body.getBytes();
            return response;
        }, "post");
    }

    @Test
    public void tunnelUploadsASentRecord() throws Exception {
        List<HttpRequest> posted = new ArrayList<>();
        // Each post answers 200 with an empty body.
        AmapContext.initNetwork(network(posted, 200, ""));
        TunnelConfig config = new TunnelConfig();
        config.sinkItem = new TunnelAdapter(null);
        // Upload over Wi-Fi is enabled in the channel policy.
        config.channelItem = new UploadPolicy(new JSONObject().put("enableUploadWifi", true));
        TunnelManager.start(config);

        TunnelManager.sendBytes(7, "trace".getBytes());

        assertEquals(1, posted.size());
        // The body is read as an int type, an int length, then that many bytes: 7, 5, "trace",
        // which is 13 bytes in all.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(posted.get(0).body));
        assertEquals(7, in.readInt());
        byte[] data = new byte[in.readInt()];
        in.readFully(data);
        assertEquals("trace", new String(data));
        // After the single send, queryValue(6) is expected to read 1.
        assertEquals(1L, TunnelManager.queryValue(6));
    }

    @Test
    public void collectUploadSucceedsOnlyOnATrueAnswer() {
        List<HttpRequest> posted = new ArrayList<>();
        AmapContext.initNetwork(network(posted, 200, "true"));
        // A "true" body counts as success, and the two data bytes are posted as they are.
        assertEquals(UploadResult.SUCCESS, CollectUploader.upload(0, new byte[]{1, 2}));
        assertEquals(posted.get(0).body.length, 2);

        // The same posted list is reused; a "false" body and null data are both expected to fail.
        AmapContext.initNetwork(network(posted, 200, "false"));
        assertEquals(UploadResult.FAILURE, CollectUploader.upload(1, new byte[]{3}));
        assertEquals(UploadResult.FAILURE, CollectUploader.upload(1, null));
    }

    @Test
    public void collectionTrackingRunsAgainAfterPauseAndResume() throws Exception {
        // The collection manager gets the Robolectric application as its context.
        AmapContext.initContext(RuntimeEnvironment.getApplication());
        CollectionManager manager = new CollectionManager(new CollectConfig());
        manager.start();
        manager.resume();
        manager.pause();
        manager.resume();
        // After start, resume, pause and resume again, the inner task is expected to be running.
        assertEquals(true, field(field(manager, "collectTask"), "running"));
    }

    @Test
    public void gnssManagerDeliversTheSystemFixThroughTheSignalHub() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the enabled GPS provider let the system manager accept the request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AmapContext.initContext(app);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<AmapLocation> received = new ArrayList<>();
        GnssLocationManager manager = new GnssLocationManager("gps");
        manager.addListener(new AmapLocationListener("test") {
            @Override
            public void onLocationChanged(AmapLocation location) { received.add(location); }

            @Override
            public void onStatusChanged(String s, int i) { }

            @Override
            public void onProviderEnabled(String s) { }

            @Override
            public void onProviderDisabled(String s) { }
        }, looper);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setAccuracy(5f);
        fix.setTime(1_700_000_000_000L);
        // The shadow posts the fix to the main looper; idle() delivers it before the assertions.
        shadowOf(system).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(114.0579, received.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void phoneStatusListenerIsBackAfterAQuickStopAndStart() {
        List<String> calls = new ArrayList<>();
        // An add call has two arguments; any other call is recorded as a remove.
        IPhoneStatManager stat = fake(IPhoneStatManager.class, a -> calls.add(a.length == 2 ? "add" : "remove"),
                "addStatusListener", "removeStatusListener");
        // Only getPhoneStat answers; every other signal call returns null.
        AmapContext.initSignalManager(fake(ISignalManager.class, a -> stat, "getPhoneStat"));
        PhoneStatusReporter reporter = new PhoneStatusReporter(Looper.getMainLooper());
        // A stop and a start before the looper runs are expected to leave a remove followed by an
        // add.
        reporter.stop();
        reporter.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("remove", "add"), calls);
    }

    @Test
    public void offlineLocateWithMaxAgeDropsTheCellFileFix() {
        // A found cell entry with confidence 80 goes into the shared offline cache.
        OfflineQuery cell = new OfflineQuery();
        cell.key = ""; // the key of a scan without cells
        cell.found = true;
        cell.confidence = 80;
        CacheManager.getInstance().putCell(cell);
        // The native gcl call answers a fixed string.
        AmapContext.initSecurity(fake(INativeAbility.class, a -> "121.4737,31.2304,40", "gcl"));
        // Each get returns its second argument, so every stored setting reads as the default
        // passed in.
        KeyValueStorer storer = fake(KeyValueStorer.class, a -> a[1], "getString", "getInt", "getLong");
        AmapContext.initKeyValueStorerManager(name -> storer);
        OfflineCore core = new OfflineCore(new LocatorConfig(), fake(LocatorSettingsSpec.class, a -> null));

        // With 30 as the age argument, no fix is expected; with 0, the fix's cache type is
        // expected to be "file".
        assertNull(core.locate(new AmapFps(), 30, false));
        assertEquals("file", core.locate(new AmapFps(), 0, false).getCacheType());
    }

    /** flags, then Apple's iBeacon structure: 0x02 0x15, UUID, major 1, minor 500, tx power -59 */
    private static final byte[] BEACON = {2, 1, 6, 26, -1, 76, 0, 2, 21,
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 0, 1, 1, -12, -59};

    @Test
    public void standardBeaconRecordIsDetected() {
        // The expected payload is BEACON from index 7 up to, but not including, 30: 23 bytes.
        assertArrayEquals(Arrays.copyOfRange(BEACON, 7, 30),
                IBeaconParser.extractIBeaconData(ScanRecord.parseFromBytes(BEACON)));
    }

    @Test
    public void beaconMajorPrecedesMinor() {
        byte[] payload = Arrays.copyOfRange(BEACON, 7, 30);
        // The test expects major 1 and minor 500.
        assertEquals(1, IBeaconParser.getMajor(payload));
        assertEquals(500, IBeaconParser.getMinor(payload));
    }

    private static AmapGnssMeasurement measurement(int svid, double cn0) {
        AmapGnssMeasurement m = new AmapGnssMeasurement();
        m.svid = svid;
        // Every test measurement uses constellation type 1.
        m.constellationType = 1;
        m.cn0DbHz = cn0;
        return m;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not at its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
