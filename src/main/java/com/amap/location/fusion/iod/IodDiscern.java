/*
 * Decides for each accepted fix whether the device is indoors or outdoors, and stamps that scene
 * and a confidence onto the location. onLocation drives it. A precise, fast GNSS fix counts as
 * open sky outright. Otherwise it uses a recent scene computed natively from satellite status
 * callbacks, or from raw GNSS measurements for non-GNSS fixes; for non-GNSS fixes, navigation road
 * matching or a fallback fills the gap. Some network-location result types then override the
 * scene. The satellite, measurement and network callbacks are registered on the looper given to
 * init only when needed, and they share the iod, iodConfidence and timestamp fields. init must run
 * and the native model must load before onLocation or onNetworkLocation do anything.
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
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.model.ModelLoader;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.nl.NetworkLocatorParam;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;

/**
 * Discern indoor & outdoor
 */
public class IodDiscern implements LocationStatsCollector.Listener {
    /**
     * Set only when native initIod returns 1; until then onLocation and onNetworkLocation return
     * at once.
     */
    private boolean initialized = false; // 是否已经初始化过

    /**
     * When true, the scene-target correction at the end of onLocation restores scene 0 instead of
     * raising a highway match to scene 2.
     */
    private boolean stickyScene;
    /**
     * Passed to MessageCenter.matchTargetScene to decide whether the open-space correction in
     * onLocation applies.
     */
    private String sceneTarget;
    /**
     * When set, GNSS fixes that pass the manufacturer check and have sub-type 770 are not taken as
     * open sky.
     */
    private boolean excludeHuawei;

    /**
     * Null until init; every register and start method does nothing while it is null.
     */
    private AmapLooper looper; // 运行循环

    private boolean networkUpdating = false; // 网络定位是否在更新
    private boolean satelliteCallbackRegistered = false; // 卫星信号回调是否注册
    private boolean measurementCallbackRegistered = false;//原始卫星信号回调是否注册

    /**
     * Shared by both listeners and onLocation through setIod; freshness checks and reset clear it
     * to -1, which means unknown.
     */
    private int iod = -1; // 内外标识
    private int iodConfidence = -1; // 内外可能性
    /**
     * Callbacks are processed at most once per window minus 200 ms, and their results stay fresh
     * for window plus 3000 ms; with 2000 that is every 1800 ms, fresh for 5000 ms.
     */
    private int locationWindowMs = 2000; // 位置处理窗口
    private boolean measurementEnabled = true;

    private AmapLocation lastLocation; // 最近位置记录
    private AmapLocationNetwork networkLocation; // 最近网络定位记录
    private ModelLoader modelLoader; // 模型加载
    /**
     * Elapsed realtime of the last processed satellite callback; zero after reset, so the result
     * counts as stale.
     */
    private long lastSatelliteTime; // 最近卫星数据处理
    private long lastMeasurementTime;
    /**
     * Kept apart from iod because the satellite freshness check clears iod; checkMeasurementFresh
     * copies it back.
     */
    private int measurementIod = -1; // 原始卫星信号的内外标识
    private int measurementConfidence = -1;
    /**
     * Elapsed realtime when networkLocation was stored; the network result counts as usable for
     * 3000 ms after it.
     */
    private long lastNetworkTime; // 最近网络定位处理

    // 网络定位监听器
    private NetworkLocationListener networkListener = new NetworkLocationListener(32) {
        @Override
        public void onLocationChanged(AmapLocationNetwork loc, AmapFps fps) {
            if (null != loc) {
                UpTunnel.addCount(100824);
                if (loc.getLocType() == 1) {
                    UpTunnel.addCount(100825);
                }
            }
            onNetworkLocation(loc, false);
        }
    };

    // 卫星状态监听器
    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int i) {
        }

        @Override
        public void onSatelliteChanged(int numSatellites, float maxCn0, List<AmapSatellite> satellites) {
            if (satellites == null) {
                return;
            }
            long realTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            // Throttle: with a 2000 ms window, a callback 1500 ms after the last processed one is
            // dropped, and one 1800 ms or more after it is processed; dropped callbacks leave
            // lastSatelliteTime unchanged.
            if (realTime - lastSatelliteTime < locationWindowMs - 200) {
                return;
            }

            // Native code fills slot 0 with the scene and slot 1 with the confidence; a slot it
            // does not write stays -1.
            int[] iodAndForce = new int[]{-1, -1};
            AmapContext.getNativeAbility().getIod(satellites, realTime, iodAndForce);
            // isLocation is false, so this result is not passed to inset_iod_2_hmm.
            setIod(realTime, iodAndForce[0], iodAndForce[1], false);

            lastSatelliteTime = realTime;
            // Scenes 0 and 1 can be refined by network result types, so checkNetworkFresh may
            // start network updates; any other scene stops them.
            if (iod == 1 || iod == 0) {
                checkNetworkFresh(lastSatelliteTime);
            } else {
                removeNetworkUpdates();
            }
            // Once satellite status is processed, the raw measurement callback is dropped;
            // checkMeasurementFresh registers it again on a later non-GNSS fix when satellite data
            // is stale.
            unregisterMeasurementCallback();
        }
    };
    //gnss原始信号监听器
    private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onStatusChanged(int status) {

        }

        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> amapGnssMeasurements, AmapGnssClock amapGnssClock) {
            if (amapGnssMeasurements == null) {
                return;
            }
            long realTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (realTime - lastMeasurementTime < locationWindowMs - 200) {
                return;
            }
            // The native call needs a reference position, which comes from the last accepted fix;
            // none exists before the first onLocation.
            if (lastLocation == null) {
                return;
            }
            int[] iodAndForce = new int[]{-1, -1};
            AmapContext.getNativeAbility().getIodByRgm(amapGnssMeasurements, amapGnssClock, realTime, lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAltitude(), iodAndForce);
            setIod(realTime, iodAndForce[0], iodAndForce[1], false);
            // These copies survive checkSatelliteFresh clearing iod, so the measurement result can
            // be restored later.
            measurementIod = iodAndForce[0];
            measurementConfidence = iodAndForce[1];

            lastMeasurementTime = realTime;
            if (iod == 1 || iod == 0) {
                checkNetworkFresh(lastSatelliteTime);
            } else {
                removeNetworkUpdates();
            }

        }
    };

    /**
     * Only stores configuration; nothing is registered until init has set the looper and
     * onLocation runs the freshness checks.
     */
    public IodDiscern(int locationWindowMs, boolean measurementEnabled, boolean excludeHuawei, String sceneTarget) {
        this.locationWindowMs = locationWindowMs;
        this.measurementEnabled = measurementEnabled;
        this.excludeHuawei = excludeHuawei;
        this.sceneTarget = sceneTarget;
    }

    /**
     * 设置iod
     */
    private void setIod(long timeStamp, int iod, int confidence, boolean isLocation) {
        // Overwrites the shared pair every time; the pair is passed to the native HMM only when
        // isLocation is true.
        this.iod = iod;
        this.iodConfidence = confidence;
        if (isLocation) {
            AmapContext.getNativeAbility().inset_iod_2_hmm(timeStamp, iod, confidence);
        }
    }

    /**
     * 卫星数据是否充足
     */
    private boolean checkSatelliteFresh(long realTime, AmapLocation location) {
        // The flag makes this a no-op after the first call, so the freshness check is what starts
        // satellite status delivery.
        registerSatelliteCallback();

        // Example with a 2000 ms window: a callback at 10000 stays fresh until 15000; a check at
        // 15001 clears iod to -1 and returns false.
        if (realTime - lastSatelliteTime <= locationWindowMs + 3000) {
            return true;
        } else {
            iod = -1;
            iodConfidence = -1;
            return false;
        }
    }

    private boolean checkMeasurementFresh(long realTime, AmapLocation location) {
        // When disabled, iod is left untouched, so it keeps the -1 set by the failed satellite
        // check that always runs just before this one.
        if (!measurementEnabled) {
            return false;
        }

        registerMeasurementCallback();

        // Freshness is judged by lastMeasurementTime, so recent measurement results make this
        // return true. The satellite check has just cleared iod, so the measurement result is
        // put back.
        if (realTime - lastMeasurementTime <= locationWindowMs + 3000) {
            iod = measurementIod;
            iodConfidence = measurementConfidence;
            return true;
        } else {
            iod = -1;
            iodConfidence = -1;
            return false;
        }
    }

    /**
     * 网络定位是否足够新且能用
     */
    private boolean checkNetworkFresh(long realTime) {
        // lastNetworkTime starts at 0, so nothing counts as fresh before the first network fix; on
        // failure, updates start only if GNSS is enabled, the screen is on and the app is in the
        // foreground.
        if (realTime - lastNetworkTime <= 3000 && networkLocation != null) {
            return true;
        } else {
            if (isGnssAvailable()) {
                startNetworkUpdates();
            }
            return false;
        }
    }

    /**
     * 加载区分室内外的模型参数
     */
    private double[] loadModelParams() {
        // The defaults stay when the stored settings are empty or have fewer than four fields;
        // fields after the fourth are ignored, and a parse failure partway keeps the fields
        // already parsed and defaults for the rest.
        double[] loadModelParams = new double[]{27.69D, 7.93D, 27.48D, 7.97D};

        try {
            // This key is written by modelLoader.parseContext after a successful download, so a
            // downloaded model affects initIod only on a later init.
            String modelString = GlobalStorageSync.getString("iod_model_settings", "");
            if (!TextUtils.isEmpty(modelString)) {
                String[] modelStrings = modelString.split(",");
                if (modelStrings.length >= 4) {
                    loadModelParams[0] = Double.parseDouble(modelStrings[0]);
                    loadModelParams[1] = Double.parseDouble(modelStrings[1]);
                    loadModelParams[2] = Double.parseDouble(modelStrings[2]);
                    loadModelParams[3] = Double.parseDouble(modelStrings[3]);
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }

        return loadModelParams;
    }

    /**
     * GNSS是否满足条件
     */
    private boolean isGnssAvailable() {
        // Each false return records a count; screen off and background share one counter.
        if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
            UpTunnel.addCount(100832);
            return false;
        }

        //屏幕状态
        if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
            UpTunnel.addCount(100830);
            return false;
        }
        //前后台切换
        if (!MessageCenter.onForeground()) {
            UpTunnel.addCount(100830);
            return false;
        }

        return true;
    }

    /**
     * 开始网络定位
     */
    private void startNetworkUpdates() {
        // The 3000 ms interval matches the freshness window in checkNetworkFresh, and the flag
        // prevents a second request while one is active.
        if (!networkUpdating && looper != null) {
            networkListener.setInterval(3000);
            networkListener.setOnlayOnline(false);
            AmapContext.getNetworkLocator().requestLocationUpdates(networkListener, false, looper);
            networkUpdating = true;
        }
    }

    /**
     * 停止网络定位
     */
    private void removeNetworkUpdates() {
        if (networkUpdating) {
            AmapContext.getNetworkLocator().removeUpdates(networkListener);
            networkUpdating = false;
        }
    }

    /**
     * 注册卫星回调
     */
    private void registerSatelliteCallback() {
        if (!satelliteCallbackRegistered && looper != null) {
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
            satelliteCallbackRegistered = true;
        }
    }

    /**
     * 取消注册卫星回调
     */
    private void unregisterSatelliteCallback() {
        if (satelliteCallbackRegistered) {
            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
            satelliteCallbackRegistered = false;
        }
    }

    /**
     * 注册原始卫星回调
     */
    private void registerMeasurementCallback() {
        if (!measurementCallbackRegistered && looper != null) {
            AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, looper);
            measurementCallbackRegistered = true;
        }
    }

    /**
     * 取消注册原始卫星回调
     */
    private void unregisterMeasurementCallback() {
        if (measurementCallbackRegistered) {
            AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
            measurementCallbackRegistered = false;
        }
    }

    /**
     * 是否在导航中
     */
    private boolean isNavi() {
        // Navigation counts unless the current scene is 7.
        return MessageCenter.onNavi() && MessageCenter.getScene() != 7;
    }

    private boolean isHighwayRoad() {
        long realTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // The road match is used only if its UTC time is within 3000 ms of the wall clock, hence
        // getCurrentTimeMillis rather than elapsed realtime here.
        if (isNavi() && MessageCenter.getLastLocationMatch() != null &&
                realTime - MessageCenter.getLastLocationMatch().getLocationUtcTime() <= 3000) {
            // Any one of these road class, link type or form way values is treated as a highway
            // road.
            if (MessageCenter.getLastLocationMatch().getRoadClass() == 0
                    || MessageCenter.getLastLocationMatch().getRoadClass() == 1
                    || MessageCenter.getLastLocationMatch().getRoadClass()
                    == 2
                    || MessageCenter.getLastLocationMatch().getLinkType()
                    == 4
                    || MessageCenter.getLastLocationMatch().getFormWay()
                    == 3
                    || MessageCenter.getLastLocationMatch().getFormWay()
                    == 6
                    || MessageCenter.getLastLocationMatch().getFormWay()
                    == 8) {
                return true;
            }
        }
        return false;
    }

    private boolean isViaductLink() {
        long realTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Same navigation and 3000 ms freshness rules as isHighwayRoad, but only link type 2
        // matches.
        if (isNavi() && MessageCenter.getLastLocationMatch() != null &&
                realTime - MessageCenter.getLastLocationMatch().getLocationUtcTime() <= 3000
                && MessageCenter.getLastLocationMatch().getLinkType()
                == 2) {
            return true;
        }
        return false;
    }

    /**
     * 停止所有依赖
     */
    public void stopAll() {
        // Listeners stopped here are registered again by the freshness checks on a later
        // onLocation.
        removeNetworkUpdates();
        unregisterSatelliteCallback();
        unregisterMeasurementCallback();
    }

    @Override
    public void init(AmapLooper looper) {
        this.looper = looper;

        // Only for product id 8, a model archive in the working directory is unzipped before
        // assets are released.
        if (HeaderConfig.getProductId() == 8) {
            //本地自动更新的数据
            String updatePath = System.getProperty("user.dir") + File.separator + CloudSdkUtils.getConfig("iod_model_name",
                "iod_model.zip");
            File unzipFile = new File(updatePath);
            String outPath = unzipFile.getAbsolutePath();
            //更新模型，解压本地模型zip到当前目录
            FileUtils.unZipFolder(outPath, ".", true);
        }


        String rootFile = FileUtils.getInnerStoragePath() + "/gnss/model/RF";

        // Copies the bundled model/RF assets into inner storage; initIod is attempted only when
        // this returns true.
        boolean assets_is = AmapContext.getPlatformStatus().releaseAssetsFile("model/RF",
                rootFile);

        if (HeaderConfig.getProductId() == 8) {
            ALLog.d("IodDiscern", "init release model success: " + assets_is);
        }
        //加载室内外识别模型
        modelLoader = new ModelLoader(looper, "gnss_cn0_model", "https://model-data.example/model/get") {
            @Override
            public int getAreaModelId() {
                int mrlcLcid = 0;
                // 不区分地区
                return mrlcLcid;
            }

            @Override
            public int getAreaLevel() {
                return 3;
            }

            @Override
            public void parseContext(boolean isSuccess, long version, String modelContent) {
                if (isSuccess) {
                    GlobalStorageSync.putString("iod_model_settings", modelContent);
                }
            }
        };
        // The download starts whether or not the local model then initializes.
        modelLoader.toDownLoad();

        if (assets_is) {
            // Native init receives the model directory and the four parameters; only a return of 1
            // enables processing.
            int isInit = AmapContext.getNativeAbility().initIod(rootFile, loadModelParams());

            if (isInit == 1) {
                initialized = true;
            } else {
                ALLog.w("IodDiscern", "init : " + isInit);
            }
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("IodDiscern", "init iod success: " + isInit);
            }
        } else {
            ALLog.w("IodDiscern", "assets is: " + assets_is);
        }
    }

    @Override
    public void setStickyScene(boolean stickyScene) {
        this.stickyScene = stickyScene;
    }

    @Override
    public void reset() {
        // lastSatelliteTime and lastMeasurementTime are zeroed, so neither old scene is reused.
        // The network timestamp and the stored locations survive a reset.
        stopAll();
        this.iod = -1;
        this.iodConfidence = -1;
        this.lastSatelliteTime = 0;
        this.lastMeasurementTime = 0;
    }

    @Override
    public void stop() {
        // Stopping is the same as a reset; the instance can be used again through later onLocation
        // calls.
        reset();
    }

    @Override
    public void onRawLocation(AmapLocation location) {
    }

    @Override
    public void onLocation(AmapLocation location) {
        if (!initialized) {
            return;
        }

        // Invalid fixes are ignored entirely and do not replace lastLocation.
        if (!AmapLocation.isLocationCorrect(location)) {
            return;
        }

        this.lastLocation = location;
        // isForce is true, so when the fix itself is a network fix it is stored and the separate
        // network updates are stopped.
        onNetworkLocation(location, true);

        long realTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        // -1 means no scene; it blanks the iod fields on the location and skips the locator
        // parameter.
        int iodSource = -1;
        int iodForce = -1;
        String provider = location.getProvider();

        if ("gps".equals(provider)) {
            // 将芯片gps定位送入C库
            AmapContext.getNativeAbility().sendChipGps(
                location.getLocationUtcTime(),
                AmapContext.getPlatformStatus().getElapsedRealtime(),
                location.getLatitude(),
                location.getLongitude(),
                location.getAltitude(),
                location.getSpeed(),
                location.getBearing(),
                location.getAccuracy());
        }

        // Example: a GNSS fix with accuracy 8 and speed 3.0 gets scene 2 with confidence 100, and
        // every listener is stopped because no other source is needed.
        if ("gps".equals(provider)
                && location.getAccuracy() <= 10
                && location.getSpeed() >= 2.8
                // 受华为传感器的影响可能知道手机静止时才有类似的定位，所以应该剔除
                && !(ManuUtil.isHuawei()
                && location.getSubType() == 770
                && excludeHuawei)) { // 满足高精、高速的gps定位为open_space
            iodSource = 2;
            iodForce = 100;
            setIod(realTime, iodSource, iodForce,
                true);
            stopAll();
        } else if (checkSatelliteFresh(realTime, location)) {
            iodSource = iod;
            iodForce = iodConfidence;

            // Network refinement applies only to scenes 0 and 1; parkInfo wins first, then two
            // retype and resubtype pairs give scenes 3 and 4.
            if ((iodSource == 1 || iodSource == 0) && checkNetworkFresh(realTime)) {
                // networkLocation is not null here because checkNetworkFresh returned true.
                String retype = networkLocation.getRetype();
                String resubtype = networkLocation.getResubtype();

                if (location.has("parkInfo")) {
                    iodSource = 5;
                    iodForce = 70;

                } else if ("3".equals(retype) && "2".equals(resubtype)) {
                    iodSource = 3;
                    iodForce = 90;

                } else if ("3".equals(retype) && "4".equals(resubtype)) {
                    iodSource = 4;
                    iodForce = 90;
                }
            }
        } else if (!"gps".equals(provider)) {
            // First match wins: a fresh raw measurement result, then a viaduct link, a highway
            // road, open space while navigating, and finally scene 1 at 50; every branch except
            // the measurement one passes its result to the HMM.
            if (checkMeasurementFresh(realTime, location)) {
                iodSource = iod;
                iodForce = iodConfidence;
            } else if (isViaductLink()) {
                setIod(realTime, 1, 101, true);
                iodSource = 1;
                iodForce = 101;
            } else if (isHighwayRoad()) {
                setIod(realTime, 2, 102, true);
                iodSource = 2;
                iodForce = 102;
            } else if (isNavi() && LocationGuarder.getInstance().isOpenSpace()) {
                setIod(realTime, 2, 103, true);
                iodSource = 2;
                iodForce = 103;
            } else {
                setIod(realTime, 1, 50, true);
                iodSource = 1;
                iodForce = 50;
            }

            // Unlike the satellite branch, any scene other than 2 is refined, including a -1
            // measurement result.
            if (iodSource != 2 && checkNetworkFresh(realTime)) {
                String retype = networkLocation.getRetype();
                String resubtype = networkLocation.getResubtype();

                if (location.has("parkInfo")) {
                    iodSource = 5;
                    iodForce = 70;

                } else if ("3".equals(retype) && "2".equals(resubtype)) {
                    iodSource = 3;
                    iodForce = 90;

                } else if ("3".equals(retype) && "4".equals(resubtype)) {
                    iodSource = 4;
                    iodForce = 90;
                }
            }
        }

        // With an open-space guard and no viaduct, scene 1 in the target scene becomes 2 on a
        // highway when not sticky, otherwise 0; either way the confidence becomes 105.
        if (iodSource == 1 && MessageCenter.matchTargetScene(sceneTarget)) {
            if (LocationGuarder.getInstance().isOpenSpace() && !isViaductLink()) {
                if (isHighwayRoad() && !stickyScene) {
                    iodSource = 2; // 修正成室外
                } else {
                    iodSource = 0; // 状态还原
                }
                iodForce = 105;
                setIod(realTime, iodSource, iodForce, true);

            }
        }
        // Scene 0 is published as -1 in both attributes, and the location's iod comes from the
        // shared field; for example, satellite scene 1 with a network override of 3 gives
        // attribute scene 3 at 90, while setIod still gets 1 and the satellite confidence.
        location.putOptAttr("scence", iodSource == 0 ? -1 : iodSource);
        location.putOptAttr("confidence", iodSource == 0 ? -1 : iodForce);
        location.setIod(iodSource == -1 ? -1 : iod);
        location.setIodConfidence(iodSource == -1 ? -1 : iodConfidence);

        // Sent for every accepted fix, including when the scene is unknown.
        MessageCenter.sendCommand("cmdappiod", iod, iodConfidence, null);

        // Network semantics and parkInfo are copied only onto non-network fixes within 3000 ms of
        // the stored network fix.
        if (!(location instanceof AmapLocationNetwork) &&
                null != networkLocation && (realTime - lastNetworkTime <= 3000)) {
            // 如果是非网络定位，补充网络定位中的附加信息
            location.setSemantics(networkLocation.getSemantics());

            // 补充停车场信息
            byte[] parkInfo = (byte[]) networkLocation.getOptAttr("parkInfo");
            if (null != parkInfo) {
                location.putOptAttr("parkInfo", parkInfo);
            }
        }

        // The locator parameter is updated only when a scene was found, so it keeps the last known
        // value otherwise.
        if (iodSource != -1) {
            //将网络定位中添加iod信息
            String iodInfo = iod + "," + iodConfidence;
            NetworkLocatorParam.getInstance().put("iod", iodInfo);
        }
    }

    @Override
    public void onNetworkLocation(AmapLocation location, boolean isForce) {
        if (!initialized) {
            return;
        }

        if (location == null) {
            return;
        }

        // Non-network locations are ignored; the timestamp uses elapsed realtime to match
        // checkNetworkFresh and onLocation.
        if (location instanceof AmapLocationNetwork) {
            this.networkLocation = (AmapLocationNetwork) location;
            this.lastNetworkTime = AmapContext.getPlatformStatus().getElapsedRealtime();

            if (isForce) {
                removeNetworkUpdates();
            }
        }
    }
}
