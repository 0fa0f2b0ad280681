/*
 * Works out an iod value with a confidence for each fused location and publishes it. start()
 * unpacks and releases model assets, starts a model download and initialises the native engine.
 * Only when that engine returns 1 does it create the satellite, network and optional measurement
 * sources and set started. Each onLocation takes its value from a strong GPS fix, the satellite
 * source, the measurement source or road-match rules, may override it from the last network
 * result, then writes it into the location, a command and NetworkLocatorParam. GPS fixes reach the
 * sources through onLocationFlushed, and the fields iod and iodConfidence are shared by every
 * path.
 */
package com.amap.location.fusion.iod;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.model.ModelLoader;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.nl.NetworkLocatorParam;
import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.EphemerisManager;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.Location;

import java.io.File;
import java.util.List;

public class IodDiscern2 implements LocationStatsCollector.FusionListener {
    private AmapLooper looper;
    private AmapHandler handler;
    private ModelLoader modelLoader;
    private SatelliteSource satelliteSource;
    private GnssMeasurementSource gnssSource;
    private NetworkSource networkSource;
    private boolean started;
    private boolean running;
    private boolean navigating;
    /**
     * Milliseconds, compared with elapsed-realtime stamps; the constructor always overwrites this
     * default. Both sources reuse their last result for calls made within sampleInterval - 200 ms
     * of their previous computation.
     */
    private int sampleInterval = 2000;
    /**
     * -1 means no value; stop() resets both fields to -1, and NetworkSource reads iod through
     * getIod3 to decide whether to listen.
     */
    private int iod = -1;
    private int iodConfidence = -1;

    private boolean gnssEnabled;
    private boolean huaweiCheck;
    private String targetScene;

    public IodDiscern2(int sampleInterval, boolean enableGnss, boolean enableHuaweiCheck, String targetScene) {
        super();
        this.sampleInterval = sampleInterval;
        this.gnssEnabled = enableGnss;
        this.huaweiCheck = enableHuaweiCheck;
        this.targetScene = targetScene;
    }

    /**
     * Always updates the shared fields, but forwards to the native hmm only when isGpsModel is
     * true. Results computed by the native models arrive with false, so they are not fed back.
     */
    private void setIod(long time, int iod, int confidence, boolean isGpsModel) {
        this.iod = iod;
        this.iodConfidence = confidence;
        if(isGpsModel) {
            AmapContext.getNativeAbility().inset_iod_2_hmm(time, iod, confidence);
        }
    }

    @Override
    public void start(AmapLooper looper) {
        this.looper = looper;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        // Only for product id 8 is the zip, named by cloud config with iod_model.zip as the
        // default, taken from the working directory and unpacked into it.
        if (HeaderConfig.getProductId() == 8) {
            //解压
            String destPath = System.getProperty("user.dir") + File.separator + CloudSdkUtils.getConfig("iod_model_name", "iod_model.zip");
            String toPath = new File(destPath).getAbsolutePath();
            FileUtils.unZipFolder(toPath, ".", true);
        }
        String dstDir = FileUtils.getInnerStoragePath() + "/gnss/model/RF";
        // This result gates native initialisation below; when it is false the object never becomes
        // started and every callback returns at once.
        boolean code = AmapContext.getPlatformStatus().releaseAssetsFile("model/RF", dstDir);
        if (HeaderConfig.getProductId() == 8) {
            ALLog.d(TAG, "init release model success: " + code);
        }
        // A successful download stores the raw model string under SETTING_KEY. loadModelParams
        // reads it only on a later start(), so a new download does not change an engine that is
        // already initialised.
        modelLoader = new ModelLoader(looper, "gnss_cn0_model", "https://download.example/model/get") {
            @Override
            public int getAreaLevel() {
                return 3;
            }

            @Override
            public int getAreaModelId() {
                return 0;
            }

            @Override
            public void parseContext(boolean success, long version, String model) {
                if (success) {
                    GlobalStorageSync.putString(SETTING_KEY, model);
                }
            }
        };
        // The download is requested whether or not the asset release succeeded.
        modelLoader.toDownLoad();

        if(code) {
            // The engine takes the model directory and the four parameters; only a return of 1
            // creates the sources. A later null satelliteSource is therefore impossible, because
            // started stays false without them.
            int ret = AmapContext.getNativeAbility().initIod(dstDir, loadModelParams());
            if(ret == 1) {
                satelliteSource = new SatelliteSource();
                networkSource = new NetworkSource();
                if (gnssEnabled) {
                    gnssSource = new GnssMeasurementSource();
                }
                EphemerisManager.getInstance().addListener(ephemerisListener, looper);
                started = true;
            } else {
                ALLog.w(TAG, "init : " + ret);
            }
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d(TAG, "init iod success: " + ret);
            }
        } else {
            ALLog.w(TAG, "assets is: " + code);
        }
    }

    /**
     * Returns four defaults, replaced by the first four comma-separated numbers of the stored
     * setting. For example, "1,2,3,4,5" gives {1,2,3,4}, while "1,2,3" keeps all defaults. A parse
     * failure stops part-way: "1,x,3,4" gives {1, 8.56, 28.41, 7.75}.
     */
    private double[] loadModelParams() {
        double[] values = {26.87, 8.56, 28.41, 7.75};
        try {
            String modelSettings = GlobalStorageSync.getString(SETTING_KEY, "");
            if (!TextUtils.isEmpty(modelSettings)) {
                String[] strings = modelSettings.split(",");
                if (strings.length >= 4) {
                    values[0] = Double.parseDouble(strings[0]);
                    values[1] = Double.parseDouble(strings[1]);
                    values[2] = Double.parseDouble(strings[2]);
                    values[3] = Double.parseDouble(strings[3]);
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        return values;
    }

    @Override
    public void reset() {
        if (!started) {
            return;
        }
        stop();
        EphemerisManager.getInstance().removeListener(ephemerisListener);
        started = false;
    }

    @Override
    public void stop() {
        // running is set only by a valid onLocation, so stop() before the first location does
        // nothing.
        if (!started || !running) {
            return;
        }
        running = false;
        stopSources();
        iod = -1;
        iodConfidence = -1;
    }

    @Override
    public void onLocation(AmapLocation location) {
        if(!started || !AmapLocation.isLocationCorrect(location)) {
            return;
        }
        // Marks the object running so a later stop() actually tears the sources down.
        running = true;
        long time = AmapContext.getPlatformStatus().getElapsedRealtime();
        String provider = location.getProvider();
        // These locals shadow the fields. The network overrides below change only the locals, so
        // the attributes and the location's iod can differ at the end.
        int iod = -1, confidence = -1;

        // A strong GPS fix settles the value directly as 2 with confidence 100 and stops all
        // sources, which restart on their next check call.
        if (isGpsFix(location)) {
            iod = 2;
            confidence = 100;
            setIod(time, iod, confidence, true);
            stopSources();
        } else if (satelliteSource.checkSatelliteIod(time)) {
            iod = this.iod;
            confidence = iodConfidence;
            if (gnssSource != null) {
                gnssSource.stop();
            }
            // While navigating in scene 7 or 4, a weak 2 (confidence below 80) at a speed under
            // 1.4 becomes 1 with confidence 104. For example, 2/75 at 1.0 m/s becomes 1/104.
            if (navigating && (MessageCenter.getScene() == 7 || MessageCenter.getScene() == 4) && iod == 2 && confidence < 80) {
                if (location.getSpeed() < 1.4) {
                    iod = 1;
                    confidence = 104;
                    setIod(time, iod, confidence, true);
                }
            }

            // Only a 1 or 0 is replaced: parkInfo gives 5/70, retype "3" with resubtype "2" gives
            // 3/90, and with "4" gives 4/90.
            AmapLocationNetwork network = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
            if ((iod == 1 || iod == 0) && network != null) {
                String retype = network.getRetype(), resubtype = network.getResubtype();
                if (network.has("parkInfo")) {
                    iod = 5;
                    confidence = 70;
                } else if ("3".equals(retype) && "2".equals(resubtype)) {
                    iod = 3;
                    confidence = 90;

                } else if ("3".equals(retype) && "4".equals(resubtype)) {
                    iod = 4;
                    confidence = 90;
                }
            }
        } else if (!"gps".equals(provider)) {
            // Without a measurement result, the rules are tried in order: link road 1/101, main
            // road 2/102, navigation in open space 2/103, otherwise 1/50.
            if (gnssSource != null && gnssSource.checkMeasurementIod(time)) {
                iod = this.iod;
                confidence = iodConfidence;
            } else {
                if (isLinkRoad()) {
                    iod = 1;
                    confidence = 101;
                } else if (isMainRoad()) {
                    iod = 2;
                    confidence = 102;
                } else if (isNavi() && LocationGuarder.getInstance().isOpenSpace()) {
                    iod = 2;
                    confidence = 103;
                } else {
                    iod = 1;
                    confidence = 50;
                }
                setIod(time, iod, confidence, true);
            }

            AmapLocationNetwork network = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
            // Any value but 2 can be replaced here, including a -1 carried back from the
            // measurement source's fields.
            if (iod != 2 && network != null) {
                String retype = network.getRetype(), resubtype = network.getResubtype();
                if (network.has("parkInfo")) {
                    iod = 5;
                    confidence = 70;
                } else if ("3".equals(retype) && "2".equals(resubtype)) {
                    iod = 3;
                    confidence = 90;

                } else if ("3".equals(retype) && "4".equals(resubtype)) {
                    iod = 4;
                    confidence = 90;
                }
            }

        }
        // 目标场景下处于开阔地时，按道路情况重新设置 iod
        if (iod == 1 && MessageCenter.matchTargetScene(targetScene)) {
            if (LocationGuarder.getInstance().isOpenSpace() && !isLinkRoad()) {
                // navigating comes from setEnabled and is separate from the MessageCenter
                // navigation state that isMainRoad checks. A main road with navigating true
                // therefore gives 0, not 2.
                iod = isMainRoad() && !navigating ? 2 : 0;
                confidence = 105;
                setIod(time, iod, confidence, true);
            }
        }

        // A local 0 is published as -1 in these attributes, and the attribute key is spelled as it
        // stands.
        location.putOptAttr("scence", iod == 0 ? -1 : iod);
        location.putOptAttr("confidence", iod == 0 ? -1 : confidence);
        // Unless the local value is -1, the location gets the field values. For example, a
        // parkInfo override makes the attribute 5 while setIod still gets the field's 1.
        location.setIod(iod == -1 ? -1 : this.iod);
        location.setIodConfidence(iod == -1 ? -1 : this.iodConfidence);
        // The command is sent on every valid location, even when the fields are still -1.
        MessageCenter.sendCommand("cmdappiod", this.iod, this.iodConfidence, null);

        // Runs after the fields are final, because NetworkSource starts or stops listening from
        // the field iod.
        networkSource.onLocation(location);

        // Published as "iod,confidence" from the fields, for example "2,100".
        if (iod != -1) {
            String value = this.iod + "," + this.iodConfidence;
            NetworkLocatorParam.getInstance().put("iod", value);
        }
    }

    // 精度不大于10米并且速度大于等于2.8米/s的GPS定位
    private boolean isGpsFix(AmapLocation location) {
        // A "gps" fix with accuracy at most 10 and speed at least 2.8 qualifies. Accuracy 8 at 3.0
        // m/s passes, 2.7 m/s does not. Subtype 770 is rejected when the manufacturer check and
        // the constructor's check flag both hold.
        return location != null
                && "gps".equals(location.getProvider())
                && location.getAccuracy() <= 10
                && location.getSpeed() >= 2.8
                && !(ManuUtil.isHuawei() && location.getSubType() == 770 && huaweiCheck);
    }

    private boolean isNavi() {
        // Scene 7 counts as not navigating, which also makes isMainRoad and isLinkRoad false in
        // that scene.
        return MessageCenter.onNavi() && (MessageCenter.getScene() != 7);
    }

    private boolean isMainRoad() {
        // The last road match must be at most 3000 ms older than the current wall-clock time. It
        // also needs road class 0, 1 or 2, link type 4, or form way 3, 6 or 8. A match 2500 ms old
        // on road class 1 qualifies; one 3500 ms old does not.
        return isNavi() && (MessageCenter.getLastLocationMatch()
                != null)
                && (AmapContext.getPlatformStatus().getCurrentTimeMillis() - MessageCenter.getLastLocationMatch()
                .getLocationUtcTime() <= 3000)
                && (MessageCenter.getLastLocationMatch()
                .getRoadClass() == 0 || MessageCenter.getLastLocationMatch()
                .getRoadClass() == 1 || MessageCenter.getLastLocationMatch()
                .getRoadClass() == 2 || MessageCenter.getLastLocationMatch().getLinkType() == 4 || MessageCenter
                .getLastLocationMatch().getFormWay() == 3 || MessageCenter.getLastLocationMatch()
                .getFormWay() == 6 || MessageCenter.getLastLocationMatch()
                .getFormWay() == 8);
    }

    private boolean isLinkRoad() {
        // Uses the same freshness rule as isMainRoad but accepts only link type 2; onLocation
        // tests it first, so a link road wins over a main road.
        return isNavi() && (MessageCenter.getLastLocationMatch()
                != null) && (AmapContext.getPlatformStatus().getCurrentTimeMillis() - MessageCenter
                .getLastLocationMatch()
                .getLocationUtcTime() <= 3000) && MessageCenter.getLastLocationMatch()
                .getLinkType() == 2;
    }

    @Override
    public void onLocationCached(AmapLocation location, boolean isBad) {

    }

    @Override
    public void setEnabled(boolean navigating) {
        // Stores the flag read by the scene 7/4 downgrade and by the target-scene override.
        this.navigating = navigating;
    }

    @Override
    public void onLocationFlushed(AmapLocation location) {
        // Only "gps" fixes are passed on: they refresh both sources' last location and fix time
        // and go to the native layer with the current elapsed time.
        if(!started || !AmapLocation.isLocationCorrect(location)) {
            return;
        }
        if("gps".equals(location.getProvider())) {
            satelliteSource.setLocation(location);
            if(gnssSource != null) {
                gnssSource.setLocation(location);
            }
            AmapContext.getNativeAbility().sendChipGps(
                    location.getLocationUtcTime(),
                    AmapContext.getPlatformStatus().getElapsedRealtime(),
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAltitude(),
                    location.getSpeed(),
                    location.getBearing(),
                    location.getAccuracy()
            );
        }
    }

    /**
     * A non-empty ephemeris file path is handed to the native RTK setup. Any Throwable is
     * swallowed, so the log then shows rtkNavOk 0.
     */
    private EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onChange(String filePath, String extra) {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            int rtkNavOk = 0;
            try {
                rtkNavOk = AmapContext.getNativeAbility().setupRTKnav(filePath);
            } catch (Throwable ignore) {
            }

            ALLog.i(TAG, " Ephemeris filePath:" + filePath + ", " + extra + ", rtkNavOk :" + rtkNavOk);
        }
    };

    /**
     * Only called once started is true, so satelliteSource is set here; gnssSource exists only
     * when GNSS was enabled.
     */
    private void stopSources() {
        NetworkSource.stopAll(networkSource);
        satelliteSource.stop();
        if (gnssSource != null) {
            gnssSource.stop();
        }
    }

    /**
     * Requests network locations while the field iod is 0 or 1 and no network result exists yet,
     * and drops them once iod is 2.
     */
    public class NetworkSource {
        private boolean started;

        public NetworkSource() {
            // Requests an update every 3 seconds and turns off the online-only option.
            listener.setInterval(3 * 1000); //3秒
            listener.setOnlayOnline(false);
        }

        /**
         * Results are only counted: 100824 for each non-null result and 100825 when its loc type
         * is 1.
         */
        private NetworkLocationListener listener = new NetworkLocationListener(32) {
            @Override
            public void onLocationChanged(AmapLocationNetwork location, AmapFps info) {
                boolean valid = location != null;
                if (valid) {
                    UpTunnel.addCount(100824);
                    boolean isNetworkLocation = (location.getLocType() == 1) ? true : false;
                    if (isNetworkLocation) {
                        UpTunnel.addCount(100825);
                    }
                }

            }

        };

        /**
         * Safe to call repeatedly, and it does nothing when GNSS is disabled, the screen is off or
         * the app is in the background.
         */
        private void startListening() {
            if (started) {
                return;
            }
            if (!canListen()) {
                return;
            }
            AmapContext.getNetworkLocator().requestLocationUpdates(listener, false, looper);
            started = true;
        }

        public static void stopAll(NetworkSource networkSource) {
            networkSource.stopListening();
        }

        private void stopListening() {
            if (!started) {
                return;
            }
            AmapContext.getNetworkLocator().removeUpdates(listener);
            started = false;
        }

        /**
         * Each refusal adds to its own counter, 100832 for GNSS off and 100830 for screen off or
         * background, so the same reason is counted on every attempt.
         */
        private boolean canListen() {
            if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
                UpTunnel.addCount(100832);
                return false;
            }
            if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn() || !MessageCenter.onForeground()) {
                UpTunnel.addCount(100830);
                return false;
            }
            return true;
        }

        /**
         * A network-type location stops listening at once. Otherwise the last network result's
         * semantics and parkInfo are copied on, and listening starts only when there is no such
         * result and iod is 1 or 0.
         */
        public void onLocation(final AmapLocation location) {

            if (location instanceof AmapLocationNetwork) {
                stopListening();
                return;
            }
            Location networkLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();

            if (networkLocation != null) {
                location.setSemantics(networkLocation.getSemantics());
                byte[] parkInfoData = (byte[]) networkLocation.getOptAttr("parkInfo");
                if (parkInfoData != null) {
                    location.putOptAttr("parkInfo", parkInfoData);
                }
            } else {
                if (getIod3(IodDiscern2.this) == 1 || getIod3(IodDiscern2.this) == 0) {
                    startListening();
                }
            }
            if (getIod3(IodDiscern2.this) == 2) {
                stopListening();
            }
        }
    }

    /**
     * Source iod from a specific kind of data.
     */
    public abstract class IodSource {

        /**
         * lastTime is the time passed to the last successful check, and it starts at 0, so the
         * first check always computes. lastFixTime is the elapsed time of the last GPS fix.
         */
        long lastTime;
        boolean running;
        long lastFixTime;
        AmapLocation lastLocation;

        public void setLocation(AmapLocation location) {
            lastFixTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            lastLocation = location;
        }

        /**
         * start and stop are idempotent through running, so callers may call start() on every
         * check.
         */
        public void start() {
            if (running) {
                return;
            }
            running = true;
            onStart();
        }

        public void stop() {
            if (!running) {
                return;
            }
            running = false;
            onStop();
        }

        public abstract void onStart();
        public abstract void onStop();
    }

    public class GnssMeasurementSource extends IodSource {

        /**
         * The callbacks do nothing; checkMeasurementIod polls getAmapMeasurements instead.
         */
        private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
            @Override
            public void onStatusChanged(int status) {
                // empty
            }

            @Override
            public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
                // empty
            }
        };

        @Override
        public void onStart() {
            AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, looper);
        }

        @Override
        public void onStop() {
            AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
        }

        /**
         * With sampleInterval 2000, a call 1700 ms after the last computation returns true on
         * cached fields, while 1900 ms recomputes. The data must hold at least two entries,
         * measurements then clock, and a GPS fix must have been seen. The result goes to the
         * fields without reaching the hmm.
         */
        public boolean checkMeasurementIod(long time) {
            start();
            if (time - lastTime <= sampleInterval - 200) {
                return true;
            }
            Object[] data = AmapContext.getSignalManager().getGnss().getAmapMeasurements();
            if (data == null || data.length < 2 || lastLocation == null) {
                return false;
            }

            int[] ret = new int[]{-1, -1};
            AmapContext.getNativeAbility().getIodByRgm((List<AmapGnssMeasurement>) data[0], (AmapGnssClock) data[1], time, lastLocation.getLatitude(), lastLocation.getLongitude(),
                    lastLocation.getAltitude(), ret);
            updateIod(IodDiscern2.this, time, ret[0], ret[1], false);
            lastTime = time;
            return true;
        }
    }

    public class SatelliteSource extends IodSource {

        private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
            @Override
            public void onStarted() {
                // empty
            }

            @Override
            public void onStopped() {
                // empty
            }

            @Override
            public void onFirstFix(int ttffMillis) {
                // empty
            }

            @Override
            public void onSatelliteChanged(int status, float elev, List<AmapSatellite> sats) {
                // empty
            }
        };

        @Override
        public void onStart() {
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
        }

        @Override
        public void onStop() {
            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
        }

        @Override
        public void setLocation(AmapLocation location) {
            lastLocation = location;
            lastFixTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        }

        /**
         * Reuses a result within the window. Otherwise, a GPS fix no older than sampleInterval
         * that passes isGpsFix gives 2/100, which is forwarded to the hmm, and failing that the
         * native model runs on the current satellites. With no satellites it returns false without
         * updating lastTime, so the next call retries.
         */
        public boolean checkSatelliteIod(long time) {
            start();
            if(time - lastTime <= sampleInterval - 200) {
                return true;
            }

            if(lastLocation != null
                && time - lastFixTime <= sampleInterval
                && checkLocation(IodDiscern2.this, lastLocation)) {
                updateIod(IodDiscern2.this, time, 2, 100, true);
            } else {
                if(AmapContext.getSignalManager().getGnss().getAmapSatellites() == null) {
                    return false;
                }
                int[] ret = new int[] {-1, -1};
                AmapContext.getNativeAbility().getIod(AmapContext.getSignalManager().getGnss().getAmapSatellites(), time, ret);
                updateIod(IodDiscern2.this, time, ret[0], ret[1], false);
            }

            lastTime = time;
            return true;
        }
    }

    /**
     * These static helpers give the inner sources access to the outer instance's private state and
     * methods.
     */
    public static boolean checkLocation(IodDiscern2 iodDiscern, AmapLocation location) {
        return iodDiscern.isGpsFix(location);
    }

    public static void updateIod(IodDiscern2 iodDiscern, long time, int iod, int confidence, boolean isGpsModel) {
        iodDiscern.setIod(time, iod, confidence, isGpsModel);
    }

    public static int getInterval(IodDiscern2 iodDiscern) {
        return iodDiscern.sampleInterval;
    }

    public static int getIod3(IodDiscern2 iodDiscern) {
        return iodDiscern.iod;
    }

    public static AmapLooper getLooper(IodDiscern2 iodDiscern) {
        return iodDiscern.looper;
    }

    private static final String TAG = "IodDiscern2";
    /**
     * The key is written by the model loader on download and read by loadModelParams at start.
     */
    private static final String SETTING_KEY = "iod_model_settings";
}
