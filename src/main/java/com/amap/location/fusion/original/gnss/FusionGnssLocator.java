/*
 * Runs the GNSS side of location: each fix delivered to the GNSS listener passes a chain of gates
 * (forgery classification, a restrictor, a quality fuser and an indoor check) and, if accepted,
 * feeds the soft fusion locator, is reported and cached, and may trigger a throttled network
 * request. Two delayed tasks on one handler are pushed back after every accepted fix and act as
 * watchdogs: one starts soft location when accepted fixes stop, the other removes network updates.
 * Optional RTK sources (a soft RTK locator and HmsLocator) are started and stopped by
 * MessageCenter scene changes and forward their fixes to the callback as sub-locations, skipping
 * the gate chain. Cloud configuration, read in constructors and a heartbeat listener, sets
 * thresholds and switches. startLocation and stopLocation bracket all listener registration, and
 * release frees the components.
 */
package com.amap.location.fusion.original.gnss;

import com.amap.ams.gnss.GnssSoftLocator;
import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.fusion.iod.LocationRecorder;
import com.amap.location.fusion.iod.LocationStatsCollector;
import com.amap.location.fusion.iod.MotionDetector;
import com.amap.location.fusion.original.BaseLocator;
import com.amap.location.fusion.soft.SoftFusionLocator;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.GnssLocationFuser;
import com.amap.location.gnss.GnssSignalCollector;
import com.amap.location.gnss.algo.GnssConfig;
import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.location.AbstractLocationCallback;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Listeners and delayed tasks are registered with or posted on the looper given to the
 * constructor, and they read and write the same plain fields such as currentInterval and
 * lastRequestTime.
 */
public class FusionGnssLocator extends BaseLocator {

  private AmapHandler handler;
  private AmapLooper looper;

  /**
   * Created in the constructor and stopped in release; no other method here calls it.
   */
  private final GnssSignalCollector gnssMonitor;

  private final SoftFusionLocator fusionLocator;
  /**
   * Stopped when a fix is accepted and asked to detect when networkTimeoutTask fires.
   */
  private final MotionDetector motionDetector;

  // gnss
  private final GnssAlgoManager softAlgo;
  /**
   * process returns 1 to drop a fix and 3 to pass it in the weak-network state; other values pass
   * it normally.
   */
  private final GnssLocationFuser blockFilter;// 质量判断
  private final ForgeryFilter forgeryFilter;// 作弊识别
  private final IndoorGnssAssist indoorAssist;// 灰色请求，gps辅助
  /**
   * May be null; satelliteStatusListener reads it once into a local before use.
   */
  private IGnssSatelliteListener satelliteListener;
  /**
   * Passed to the algorithm, the restrictor and every block-state update.
   */
  private boolean softMode;
  /**
   * Delay of networkTimeoutTask; setHighFrequency sets 5000 or 10000.
   */
  private int scanIntervalMs = 10000;// network
  /**
   * Delay of gnssTimeoutTask; setHighFrequency sets 1200 or 10000, so this default holds only
   * until that is called.
   */
  private int gnssTimeoutMs = 2000;// gnss
  private boolean softRtkExpansion;// 软rtk业务拓展

  // gnss soft rtk
  private AbstractLocator rtkLocator;

  // hms
  private HmsLocator hmsLocator;

  // 基准站数据，网络请求策略
  private boolean heartbeatEnabled = false;
  /**
   * Request interval in ms used while network fixes stay within disThreshold of the last GNSS fix;
   * cloud key default_time.
   */
  private int defaultTime = 300000;
  /**
   * Shorter interval in ms switched to when a network fix is at least disThreshold metres from the
   * last GNSS fix.
   */
  private int highFrequency = 10000;
  /**
   * Distance in metres that separates the two intervals.
   */
  private int disThreshold = 2000;
  /**
   * Minimum ms between network requests; starts at the default interval and is switched by
   * networkListener.
   */
  private int currentInterval = 300000;
  /**
   * Last measured network-to-GNSS distance in metres, sent as the last field of the request info.
   */
  private int networkDistance = 0;

  /**
   * Static, so shared by all instances and read from the cloud only for product id 8; when true
   * the soft location starts 100 ms after startLocation and is not stopped after accepted fixes.
   */
  public static boolean keepAlgoSoft = false;

  /**
   * Order matters: softAlgo is built and started before fusionLocator and blockFilter, which
   * receive it. Field initializers such as subLocationListener, rtkListener and rtkScenes run
   * before this body, so they are already set when used here.
   */
  public FusionGnssLocator(final boolean softMode, AmapLooper looper) {
    this.softMode = softMode;
    this.looper = looper;
    this.handler =
            AmapContext.getHandlerThreadManager()
                    .createHandler(this.looper, null);

    // The recorder gets the same looper; stopLocation stops it.
    LocationRecorder.getInstance().init(looper);

    gnssMonitor = new GnssSignalCollector(looper);
    motionDetector = new MotionDetector(looper);
    softAlgo = new GnssAlgoManager();
    softAlgo.start(softMode);
    com.amap.location.gnss.GnssRestrictor.getInstance().start(this.looper, softMode);
    fusionLocator = new SoftFusionLocator(softAlgo, subLocationListener, this.looper);
    blockFilter = new GnssLocationFuser(this.looper, softAlgo);
    forgeryFilter = new ForgeryFilter();
    indoorAssist = new IndoorGnssAssist();

    // Provisional settings; startLocation replaces the minimum time with getMinTime().
    gnssListener.setMinTime(1000L);
    gnssListener.setMinDistance(0);

    // RTK sources and the heartbeat strategy are set up only in soft mode and not for product id
    // 12; otherwise rtkLocator and hmsLocator stay null, and every use of them is null-checked.
    if (softMode && HeaderConfig.getProductId() != 12) {
      // soft rtk location
      String softRtkCloudValue = AmapCloudManager.getInstance().getCloud("rtk_type_soft", "amap");
      // The cloud value replaces the default scene list and must keep the #scene# form that
      // isRtkScene matches.
      rtkScenes =
              AmapCloudManager.getInstance().getCloud("rtk_type_soft_scene", rtkScenes);
      // The soft RTK locator exists only when the cloud value is non-empty.
      if (!TextUtils.isEmpty(softRtkCloudValue)) {
        rtkLocator = new GnssSoftLocator();
        rtkLocator.init();
        rtkLocator.setCallback(rtkListener);
      }
      softRtkExpansion =
              AmapCloudManager.getInstance().getCloud("softrtk_expansion", true);
      // hms rtk location
      String hmsRtkCloudValue = AmapCloudManager.getInstance().getCloud("rtk_type_sys", "");
      // Needs both the cloud value and a matching device-maker check.
      if ("hms".equals(hmsRtkCloudValue) && (ManuUtil.isHuawei() || ManuUtil.isHonor())) {
        hmsLocator = new HmsLocator();
      }

      // 基准站数据，网络请求策略
      AmapCloudManager.getInstance().addListener(new IAmapCloudListener("heartbeat") {

        @Override
        public void onUpdated() {
          JSONObject config =
                  AmapCloudManager.getInstance().getCloud("heartbeat", new JSONObject());
          try {
            FusionGnssLocator.this.heartbeatEnabled = config.
                    optBoolean("enable", FusionGnssLocator.this.heartbeatEnabled);
            FusionGnssLocator.this.defaultTime =
                    config.optInt("default_time", FusionGnssLocator.this.defaultTime);
            FusionGnssLocator.this.highFrequency =
                    config.optInt("high_frequency", FusionGnssLocator.this.highFrequency);
            FusionGnssLocator.this.disThreshold =
                    config.optInt("dis_threshold", FusionGnssLocator.this.disThreshold);
          } catch (Exception ignored) {

          }
        }

        @Override
        public void onDisabled() { }
      }, looper);

      // Elsewhere keepAlgoSoft keeps its current static value.
      if (HeaderConfig.getProductId() == 8) {
        keepAlgoSoft =
                AmapCloudManager.getInstance().getCloud("keepAlgoSoft", keepAlgoSoft);
      }
    }

  }

  /**
   * Can be replaced at any time, including with null to stop forwarding satellite updates.
   */
  public void setSatelliteListener(IGnssSatelliteListener listener) {
    satelliteListener = listener;
  }

  /**
   * 接受网络辅助信息
   */
  @Override
  public void onNetworkLocation(AmapLocation loc) {
    // Only network-type results reach the algorithm; other AmapLocation instances are ignored.
    if (loc instanceof AmapLocationNetwork) {
      AmapLocationNetwork networkLocation =
              (AmapLocationNetwork) loc;
      softAlgo.onUtcLocation(networkLocation);
    }
  }

  /**
   * 定位频次
   */
  @Override
  public void setHighFrequency(boolean normalRate) {
    // Example: true gives a 5000 ms network timeout and a 1200 ms GNSS timeout; false gives 10000
    // ms for both. New values apply when the tasks are next posted.
    scanIntervalMs = normalRate ? 5000 : 10000;
    gnssTimeoutMs = normalRate ? 1200 : 10000;
    softAlgo.setHighRate(normalRate);
  }

  @Override
  public void resume() { }

  @Override
  public void pause() { }

  /**
   * 已经弃用
   */
  @Override
  public void setStandby(boolean standby) { }

  @Override
  public void init() { }

  @Override
  public boolean isRunning() {
    return this.hasStart();
  }

  @Override
  public void release() {
    // Frees the components; GNSS updates, the satellite callback and both timers are removed by
    // stopLocation, not here.
    softAlgo.stop();
    gnssMonitor.stop();// 停止信号列表监听
    fusionLocator.release();// 停止融合
    motionDetector.stop();// 停止运动状态检测
    indoorAssist.stopNetworkUpdates();// 停止室内判断的网络请求

    if (this.rtkLocator != null) { // soft rtk location
      rtkLocator.release();
    }
    if (this.hmsLocator != null) { // hms rtk location
      hmsLocator.release();
    }
  }

  /**
   * 启动rtk的场景
   */
  private String rtkScenes = "#5#1#2#";
  /**
   * Scenes are delimited by # on both sides so only whole numbers match: with the default list,
   * scene 1 matches #1#, but scene 11 does not, since #11# is absent.
   */
  private boolean isRtkScene(int scene) {
    return rtkScenes.contains("#" + scene + "#");
  }
  /**
   * Elapsed-realtime ms of the last network request; 0 lets the first eligible fix request at once
   * when elapsed time already exceeds currentInterval.
   */
  private long lastRequestTime = 0;
  /**
   * Receives results of requestNetworkLocation and retunes the request interval. Example with
   * defaults: a network fix 2500 m from the last GNSS fix gives 2500 >= 2000, so currentInterval
   * becomes 10000 ms; at 800 m it returns to 300000 ms and networkDistance is zeroed.
   */
  private NetworkLocationListener networkListener = new NetworkLocationListener(2) {
    @Override
    public void onLocationChanged(AmapLocationNetwork loc, AmapFps fps) {
      // 实时获取网络位置
      LocationStatsCollector.getInstance().onLocation(loc);

      // Both locations are needed; if either is null the interval keeps its previous value.
      if (MessageCenter.getLastLocationGnss() != null && loc != null) {
        networkDistance = (int) GeoUtils.distance(MessageCenter.getLastLocationGnss()
                .getLatitude(), MessageCenter.getLastLocationGnss().getLongitude(),
                loc.getLatitude(), loc.getLongitude());
        if (networkDistance >= FusionGnssLocator.this.disThreshold) {
          currentInterval = highFrequency;// 更新间隔设置为10s
        } else {
          currentInterval = defaultTime;// 更新间隔设置为5min
          networkDistance = 0;
        }
      }
    }
  };
  /**
   * Subscribed for action 2 from startLocation until stopLocation; on each scene change it starts
   * or stops the soft RTK locator by the scene list, and HmsLocator only for scene 5. Exceptions
   * are logged here instead of being thrown back into MessageCenter.
   */
  MessageCenterListener sceneListener = new MessageCenterListener() {
    @Override
    public long getAction() {
      return 2L;
    }
    @Override
    public void onChange(int action) {
      switch (action) {
        case 2:
          try {
            boolean isRtkScene = isRtkScene(MessageCenter.getScene());
            if (isRtkScene) {
              if (rtkLocator != null) {
                rtkLocator.start();
              }
            } else {
              if (rtkLocator != null) {
                rtkLocator.stop();
              }
            }

            if (MessageCenter.getScene() == 5) {
              if (hmsLocator != null) {
                hmsLocator.start();
              }
            } else {
              if (hmsLocator != null) {
                hmsLocator.stop();
              }
            }

            ALLog.i("gpsloc", "rtk scene:" + MessageCenter.getScene() + "," + isRtkScene);
          } catch (Exception e) {
            ALLog.e("gpsloc", e);
          }
          break;
        default:
          break;
      }
    }
  };
  // gnss信号接收监听器
  private AmapLocationListener gnssListener = new AmapLocationListener("location") {
    @Override
    public void onLocationChanged(AmapLocation location) {
      // Exceptions from the pipeline are logged here instead of being thrown to the GNSS caller.
      try {
        handleGnssLocation(location);
      } catch (Exception e) {
        ALLog.e("gpsloc", e);
      }
    }

    @Override
    public void onStatusChanged(String provider, int status) {
      if (FusionGnssLocator.this.mCallback != null) {
        FusionGnssLocator.this.mCallback.onStatusChanged(provider, status);
      }
    }

    @Override
    public void onProviderEnabled(String provider) {
      UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
    }

    @Override
    public void onProviderDisabled(String provider) {
      // Only the gps provider is counted, but every disabled provider is reported.
      if ("gps".equals(provider)) {
        ALLog.i("gpsloc", "gps closed");
        UpTunnel.addCount(111);
      }
      UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
    }
  };

  // rtk信号接收监听器
  private AbstractLocationCallback rtkListener = new AbstractLocationCallback() {

    @Override
    public void onLocationChanged(AmapLocation loc) {
      // Forwards only valid gps fixes of type 14 or 15, and yields to HmsLocator: while that holds
      // a fix newer than its timeout (10 s unless configured), soft RTK fixes are dropped.
      if (!AmapLocation.isLocationCorrect(loc)) {
        ALLog.w("gpsloc", "rtk loc is null");
        return;
      }
      if (!"gps".equals(loc.getProvider())) {
        return;
      }
      if (loc.getType() != 14
              && loc.getType() != 15) {
        return;
      }
      if (hmsLocator != null && hmsLocator.isLocationFresh()) {
        return;
      }
      // Sent as a sub-location, bypassing the gate chain in handleGnssLocation.
      if (FusionGnssLocator.this.mCallback != null) {
        FusionGnssLocator.this.mCallback.onSubLocationChanged(loc);
      }
    }

    @Override
    public void onSubLocationChanged(AmapLocation loc) { }

    @Override
    public void onStatusChanged(String provider, int status) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
  };

  /**
   * 惯导/融合定位后处理
   */
  private AmapLocationListener subLocationListener = new AmapLocationListener() {

    @Override
    public void onLocationChanged(AmapLocation location) {
      // Fused results from SoftFusionLocator are forwarded as sub-locations; nothing is sent while
      // no callback is set.
      if (FusionGnssLocator.this.mCallback != null) {
        // 回调融合后定位结果
        FusionGnssLocator.this.mCallback.onSubLocationChanged(location);
      }
    }

    @Override
    public void onStatusChanged(String provider, int status) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };

  /**
   * Fires only when no accepted fix has pushed it back within scanIntervalMs; it then asks
   * motionDetector to check for movement and removes the updates registered through
   * networkListener.
   */
  private Runnable networkTimeoutTask = new Runnable() {
    @Override
    public void run() {
      UpTunnel.reportEvent(110103, null);
      //超时,重新监听
      motionDetector.detect();// 主动查询是否在运动
      removeNetworkUpdates();
    }
  };

  /**
   * Fires when accepted fixes stop for gnssTimeoutMs and starts soft location, unless the sub
   * block state is 2 or 3. The next accepted fix stops soft location again unless keepAlgoSoft is
   * set.
   */
  private Runnable gnssTimeoutTask = new Runnable() {
    @Override
    public void run() {
      if (2 == GnssBlockState.getSubBlockState() ||
              3 == GnssBlockState.getSubBlockState()) {
        return;
      }
      ALLog.i("gpsloc", "soft gnss timeout");
      fusionLocator.startSoftLocation();
    }
  };

  private AmapSatelliteStatusListener satelliteStatusListener =
          new AmapSatelliteStatusListener() {

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onFirstFix(int ttffMillis) {
    }

    @Override
    public void onSatelliteChanged(int satellitesInView, float cn0MeanInDbHz,
                                   List<AmapSatellite> satelliteList) {
      IGnssSatelliteListener listener = satelliteListener;
      if (listener != null) {
        // The list is copied, so the listener receives its own ArrayList instead of the caller's.
        listener.onSatelliteChanged(satellitesInView, cn0MeanInDbHz, new ArrayList<>(satelliteList));
      }
    }
  };

  /**
   * Each rejecting gate records its reason through GnssBlockState (state 1 with code 1, 2, 3 or 5)
   * and returns early, skipping fusion, reporting and the timer resets, so rejected fixes let both
   * watchdog tasks fire.
   */
  private void handleGnssLocation(AmapLocation location) {
    if (!AmapLocation.isLocationCorrect(location)) {
      ALLog.w("gpsloc", "gps loc is null");
      return;
    }

    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102212 : 102207);
    if (MessageCenter.onDriveNavi()) {
      UpTunnel.addCount(MessageCenter.isMainProcess() ? 102312 : 102307);
    }
    // Recording comes before any gate, so rejected fixes are recorded too.
    LocationRecorder.getInstance().record(location);
    String simpleLocationLog = TextUtils.getSimpleLocationLog(location, null);

    // 0. 识别作弊
    int cheatType = forgeryFilter.classify(location);
    // -1 means no forgery class; any other value is the class code from classify, logged together
    // with the fix.
    if (cheatType != -1) {
      // 可能作弊
      GnssBlockState.setGnssBlockState(1,
              1, softMode);
      UpTunnel.addCount(100261);
      UpTunnel.reportEvent(110102, (simpleLocationLog + "#" + cheatType).getBytes());
      return;
    }

    // 1. cp限制
    int checkRes = com.amap.location.gnss.GnssRestrictor.getInstance().checkLocation(location);
    // 1 rejects; 3 passes but sets the weak-network state below.
    if (checkRes == 1) {
      // 未放行
      GnssBlockState.setGnssBlockState(1,
              2, softMode);
      UpTunnel.reportEvent(110100, simpleLocationLog.getBytes());
      return;
    }

    // The algorithm gets the fix before the quality gate, so it also sees fixes that gate then
    // drops.
    softAlgo.onLocation(location);

    // 2. 质量判断
    final int qualityRet = blockFilter.process(location);
    if (qualityRet == 1) {
      // 未放行
      GnssBlockState.setGnssBlockState(1,
              3, softMode);
      UpTunnel.reportEvent(110101, simpleLocationLog.getBytes());
      return;
    }

    LocationStatsCollector.getInstance().onLocation(location);

    int indoorRet = indoorAssist.evaluateIndoor(location);
    if (1 == indoorRet) {
      // 未放行
      GnssBlockState.setGnssBlockState(1,
              5, softMode);
      return;
    }

    // If either earlier gate returned 3, the whole pass is weak-network (state 3); otherwise state
    // 2.
    if ((checkRes == 3) || (qualityRet == 3)) {
      // 弱网放行
      GnssBlockState.setGnssBlockState(3, softMode);
    } else {
      // 正常放行
      GnssBlockState.setGnssBlockState(2, softMode);
    }

    // An accepted fix ends motion detection; networkTimeoutTask can trigger it again.
    motionDetector.stop();// 停止运动状态检测

    fusionLocator.onGnssLocation(location);

    report(location);

    // 统计放行的点
    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102213 : 102208);
    if (MessageCenter.onDriveNavi()) {
      UpTunnel.addCount(MessageCenter.isMainProcess() ? 102313 : 102308);
    }

    RecentLocCache.getInstance().add(location);

    // 触发网络请求和网络融合
    UpTunnel.addCount(106);
    // Sends at most one network request, subject to the heartbeat gates and the throttle.
    requestNetworkLocation(location);

    // Soft location started by gnssTimeoutTask is stopped once real fixes are accepted, unless
    // keepAlgoSoft keeps it on.
    if (!keepAlgoSoft) {
      fusionLocator.stopSoftLocation();
    }

    // Both watchdogs are pushed back from this accepted fix. Example at normal rate: the network
    // timeout now fires in 5000 ms and the GNSS timeout in 1200 ms.
    handler.removeCallbacks(networkTimeoutTask);
    handler.postDelayed(networkTimeoutTask, this.scanIntervalMs);

    handler.removeCallbacks(gnssTimeoutTask);
    handler.postDelayed(gnssTimeoutTask, this.gnssTimeoutMs);
  }

  /**
   * 发起网络请求
   */
  private void requestNetworkLocation(AmapLocation gpsLocation) {
    // 配置关闭基准站数据使用
    if (!this.heartbeatEnabled) {
      return;
    }
    if (!AmapLocation.isLocationCorrect(gpsLocation)) {
      return;
    }
    // A fix with a positive pcd type never triggers a request.
    if (gpsLocation.getPcdType() > 0) {
      return;
    }
    // Speed and accuracy limits apply only in default-interval mode: with defaults, a fix at 30
    // m/s (108 km/h) or with 25 m accuracy is skipped, while after a far network fix switches to
    // the high frequency, such fixes may still request.
    if (FusionGnssLocator.this.currentInterval == FusionGnssLocator.this.defaultTime) {
      if ((gpsLocation.getSpeed() * 3.6f) > 100) {
        return;
      }
      if (gpsLocation.getAccuracy() > 20) {
        return;
      }
    }

    // Measures the distance to the last network fix when it counts as recent, and otherwise keeps
    // the earlier networkDistance.
    long elapsedRealtime = AmapContext.getPlatformStatus().getElapsedRealtime();
    Location aLoc = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
    if (aLoc != null) {
      if (((elapsedRealtime - aLoc.getLocationTickTime() / 1000) < 3000)) {
        networkDistance = (int) GeoUtils
                .distance(aLoc.getLatitude(), aLoc.getLongitude(), gpsLocation.getLatitude(), gpsLocation.getLongitude());
      }
    }
    // Throttle: with currentInterval 300000, a request at elapsed 1000000 blocks further ones
    // until 1300000; the time is stored only when a request is actually sent.
    if (elapsedRealtime - lastRequestTime < currentInterval) {
      return;
    }
    // 记录最后一次请求时间
    lastRequestTime = elapsedRealtime;

    networkListener.setOnlayOnline(true);
    HashMap<String, String> cache = new HashMap<>();
    // Fields joined by #: latitude and longitude with six decimals, speed and accuracy with one,
    // the fix age in seconds (wall-clock time minus the fix UTC time), a constant 2, and
    // networkDistance.
    String info = String.format("%.6f", gpsLocation.getLatitude()) + "#" +
            String.format("%.6f", gpsLocation.getLongitude()) + "#" +
            String.format("%.1f", gpsLocation.getSpeed()) + "#" +
            String.format("%.1f", gpsLocation.getAccuracy()) + "#" +
            ((AmapContext.getPlatformStatus().getCurrentTimeMillis()
                    - gpsLocation.getLocationUtcTime()) / 1000L)
            + "#" + 2 + "#" + networkDistance; // 加入当前时间与gps点时间差
    cache.put("gpscache", info);
    // One-shot request on this looper; its result arrives in networkListener.
    AmapContext.getNetworkLocator().requestLocationOnce(networkListener, looper, cache);
  }

  private void removeNetworkUpdates() {
    // Called only from networkTimeoutTask.
    AmapContext.getNetworkLocator().removeUpdates(networkListener);
    ALLog.i("gpsloc", "request-heartbeat remove");
  }

  /**
   * Starts GNSS updates, satellite status, fusion and both watchdogs, then scene-based RTK.
   * Everything sits in one try, so an exception is logged as a warning and the remaining steps are
   * skipped.
   */
  @Override
  public void startLocation() {
    try {
      // getMinTime() replaces the 1000 ms set in the constructor.
      gnssListener.setMinTime(getMinTime());
      AmapContext.getSignalManager().getGnss().requestGnssUpdates(gnssListener, looper);
      AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteStatusListener, handler.getLooper());
      fusionLocator.start();

      ALLog.i("gpsloc", "req gps update");
      handler.removeCallbacks(networkTimeoutTask);
      handler.postDelayed(networkTimeoutTask, this.scanIntervalMs);

      handler.removeCallbacks(gnssTimeoutTask);
      // With keepAlgoSoft the soft location starts after 100 ms instead of waiting for the GNSS
      // timeout.
      handler.postDelayed(gnssTimeoutTask, keepAlgoSoft ? 100 : this.gnssTimeoutMs);

      // Engine init depends on either global GnssConfig switch.
      if (GnssConfig.enableAlgo || GnssConfig.enableSoftAlgo) {
        if (softAlgo != null) {
          softAlgo.init();// 初始化引擎
        }
      }

      MessageCenter.addStatListener(sceneListener);
      // Clears the still-position history so counts from a previous session don't carry over.
      forgeryFilter.reset();

      // Only the soft RTK locator is started here; HmsLocator starts only when a later scene
      // change reports scene 5.
      boolean isRtkScene = isRtkScene(MessageCenter.getScene());
      if (isRtkScene) {// soft rtk
        if (rtkLocator != null) {
          rtkLocator.start();
        }
      }
      ALLog.i("gpsloc", "rtk is in scene:" + MessageCenter.getScene() + "," + isRtkScene);
    } catch (Exception e) {
      ALLog.w("gpsloc", "gps request error:", e);
    }
  }

  @Override
  public void stopLocation() {
    try {
      // The scene listener and both watchdogs are removed first, so neither a scene change nor a
      // pending timeout can restart RTK or soft location during the rest of the stop.
      MessageCenter.removeStatListener(sceneListener);
      handler.removeCallbacks(networkTimeoutTask);
      handler.removeCallbacks(gnssTimeoutTask);
      motionDetector.stop();
      fusionLocator.stopSoftLocation();
      AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteStatusListener);

      if (softAlgo != null) {
        softAlgo.release();
      }
      AmapContext.getSignalManager().getGnss().removeGnssUpdates(gnssListener);
      fusionLocator.stop();
      ALLog.i("gpsloc", "remove gps update");

      if (rtkLocator != null) {
        rtkLocator.stop();
        ALLog.i("gpsloc", "remove rkt update");
      }
      if (hmsLocator != null) {
        hmsLocator.stop();
        ALLog.i("gpsloc", "remove hms update");
      }

      // The recorder was initialised in the constructor, not in startLocation.
      LocationRecorder.getInstance().stop();
      indoorAssist.stopNetworkUpdates();
    } catch (Exception e) {
      ALLog.w("gpsloc", "gps remove error:", e);
    }
  }

  // 过滤静止点
  public static class NoMoveFilter {
    /**
     * Reference fix compared field by field; kept across calls until reset.
     */
    private AmapLocation lastLocation;
    /**
     * Consecutive exact repeats seen; reaching m_size marks the fix stationary.
     */
    private int stillCount = 0;
    /**
     * 0 or less disables the filter entirely.
     */
    private final int m_size;

    public NoMoveFilter() {
      // Cloud size 0 (the default) disables the filter; 1 to 4 are raised to 5, so 3 becomes 5,
      // while 5 and above are kept.
      int size = AmapCloudManager.getInstance().getCloud("gnssfilter_nmsize", 0);
      if (size > 0 && size < 5) {
        size = 5;
      }
      m_size = size;
    }

    /**
     * Does nothing when disabled, since no state is kept then.
     */
    public void reset() {
      if (m_size <= 0) {
        return;
      }
      lastLocation = null;
      stillCount = 0;
    }

    /**
     * Example with m_size 5: the first fix is stored, and each following fix equal in latitude,
     * longitude, accuracy, altitude, speed and bearing increments stillCount; the fifth repeat
     * returns true and logs once, later repeats return true silently. A missing fix, or a speed
     * not above 5.5, resets the count to 0, with a recovery log if it had passed m_size.
     */
    public boolean isStationary(AmapLocation loc) {
      if (m_size <= 0) {
        return false;
      }
      Location last = this.lastLocation;
      if (loc == null || last == null || !(loc.getSpeed() > 5.5)) { // 较大速度不会静止
        if (stillCount > m_size) {
          ALLog.s("gpsloc", "gnss-nomove recover");
        }
        stillCount = 0;
      } else if (loc.getLatitude() == last.getLatitude()
              && loc.getLongitude() == last.getLongitude()
              && loc.getAccuracy() == last.getAccuracy()
              && loc.getAltitude() == last.getAltitude()
              && loc.getSpeed() == last.getSpeed()
              && loc.getBearing() == last.getBearing()
              && ++stillCount >= m_size) {
        if (stillCount == m_size) {
          ALLog.s("gpsloc", "gnss-nomove filter:" + stillCount + "#"
                  + (int) (loc.getLatitude() * 1E6) + "#" + (int) (loc.getLongitude() * 1E6));
        }
        return true;
      }
      lastLocation = loc;
      return false;
    }
  }
  // 室内gps过滤，借助网络定位判断
  public class IndoorGnssAssist {
    /**
     * Read once from the cloud; when false, evaluateIndoor always returns -1 and network updates
     * never start.
     */
    boolean enabled;
    /**
     * Periodic network fixes are kept in lastNetworkLocation; evaluateIndoor ignores any older
     * than 5 s.
     */
    private NetworkLocationListener networkListener =
            new NetworkLocationListener(256) {

      @Override
      public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
        if (location != null) {
          lastNetworkLocation = location;
          UpTunnel.reportBlockData(102138, location.getServerTraceId().getBytes());
        }
      }
    };
    AmapLocationNetwork lastNetworkLocation;
    /**
     * Makes start and stop idempotent, so the listener is never registered twice.
     */
    boolean networkRunning;

    public IndoorGnssAssist() {
      try {
        enabled = AmapCloudManager.getInstance().getCloud("skipIndoorGps", false);
        ALLog.i("gpsloc", "indoor gnss float:" + enabled);
      } catch (Exception e) {
        ALLog.d(e);
      }
    }

    /**
     * 是否是室内gps判断
     */
    public int evaluateIndoor(AmapLocation gpsLocation) {
      // Returns 1 to drop the GNSS fix as indoor and -1 to let it pass. Network updates start only
      // for a gps fix outside navigation with iod status 1 and confidence of at least 80; each
      // earlier exit stops them.
      if (!enabled) {// 配置是否开启室内gps判断
        return -1;
      }
      if (gpsLocation == null || !"gps".equals(gpsLocation.getProvider())) {// 为空或者非gps
        stopNetworkUpdates();
        return -1;
      }
      // 导航中不做判断
      if (MessageCenter.onNavi()) {
        stopNetworkUpdates();
        return -1;
      }
      int iodStatus = MessageCenter.getIod();
      int iodConfidence = MessageCenter.getIodConfidence();

      if (iodStatus != 1// yes
              || (iodConfidence < 80)) {
        stopNetworkUpdates();
        return -1;
      }

      // 发起网络请求是否是室内
      UpTunnel.addCount(102136);
      startNetworkUpdates();

      // 网络位置为空或过旧则不判断
      if (lastNetworkLocation == null ||
              AmapContext.getPlatformStatus().getCurrentTimeMillis()
                      - lastNetworkLocation.getLocationUtcTime() > 5000L) {
        return -1;
      }
      // Only a network result with retype -1 and resubtype 7 is used; others pass the GNSS fix but
      // leave updates running.
      String source = lastNetworkLocation.getRetype();
      String subSouce = lastNetworkLocation.getResubtype();
      if (!("-1".equals(source) && "7".equals(subSouce))) {
        return -1;
      }
      // Without wifi connection info, or with coarse network type 1, updates stop and the fix
      // passes.
      if (AmapContext.getSignalManager().getWifi().getConnectionInfo() == null// 未进行wifi连接
              || AmapContext.getSignalManager().getTelephony().getNetworkCoarseType() == 1) {
        stopNetworkUpdates();
        return -1;
      }

      double distance = GeoUtils.distance(lastNetworkLocation.getLatitude(),
              lastNetworkLocation.getLongitude(), gpsLocation.getLatitude(), gpsLocation.getLongitude());
      // Example: a network fix 80 m from the GNSS fix gives 80 >= 50, so the fix is rejected; at
      // 30 m it passes.
      if (distance < 50.0) {
        return -1;
      }
      UpTunnel.addCount(102137);
      return 1;
    }

    private void startNetworkUpdates() {
      if (networkRunning) {
        return;
      }
      networkListener.setInterval(5000);
      networkListener.setOnlayOnline(true);
      AmapContext.getNetworkLocator()
              .requestLocationUpdates(networkListener, false, looper);
      networkRunning = true;
    }

    private void stopNetworkUpdates() {
      if (networkRunning) {
        AmapContext.getNetworkLocator().removeUpdates(networkListener);
        networkRunning = false;
      }
    }
  }

  // 直接判断是否是黑fix
  public class ForgeryFilter {
    /**
     * Three switches, off, on and off by default, overridable by the forgery cloud config; the
     * first two gate the maker-specific branches of classify, the third the common checks.
     */
    private boolean xiaomiEnabled = false;
    private boolean vivoEnabled = true;
    private boolean commonEnabled = false;
    private final NoMoveFilter noMoveFilter;
    /**
     * Last fix that classify flagged; isSameFix compares new fixes against it, not against the
     * last accepted one.
     */
    private AmapLocation lastLocation;

    public ForgeryFilter() {
      noMoveFilter = new NoMoveFilter();// 持续多次完全相同的位置将被过滤
      try {
        JSONObject config = AmapCloudManager.getInstance().getCloud("forgery", new JSONObject());
        xiaomiEnabled = config.optBoolean("xiaomi", xiaomiEnabled);
        vivoEnabled = config.optBoolean("vivo", vivoEnabled);
        commonEnabled = config.optBoolean("common", commonEnabled);

        ALLog.i("gpsloc", "eanble:" + ","
                + (xiaomiEnabled ? 1 : 0) + "," + (vivoEnabled ? 1 : 0) + "," + (commonEnabled ? 1 : 0));
      } catch (Exception e) {
        ALLog.d(e);
      }
    }

    // 比对精度
    private boolean isSameFix(AmapLocation last, AmapLocation newLoc) {
      // Compares accuracy, latitude and longitude after scaling by 1e7 and truncating to int, so
      // differences below 1e-7 are ignored.
      if (last == null || newLoc == null) {
        return false;
      }
      int oldAcc = (int) (last.getAccuracy() * 1e7f);
      int oldLat = (int) (last.getLatitude() * 1e7);
      int oldLon = (int) (last.getLongitude() * 1e7);
      int newAcc = (int) (newLoc.getAccuracy() * 1e7f);
      int newLat = (int) (newLoc.getLatitude() * 1e7);
      int newLon = (int) (newLoc.getLongitude() * 1e7);
      return oldAcc == newAcc && oldLat == newLat && oldLon == newLon;
    }

    public void reset() {
      noMoveFilter.reset();
    }

    /**
     * Returns -1 when the fix looks genuine; otherwise 1 to 3 for the maker branch that matched, 4
     * to 7 for the common checks, or 8 for a repeated still fix. Stages run in that order and the
     * first hit wins.
     */
    public int classify(AmapLocation loc) {
      if (loc == null) {
        return -1;
      }
      // 1. 屏幕未点亮
      if (AmapContext.getSignalManager().getPhoneStat().isLocationDim()) {
        return -1;
      }
      int result = -1;
      // 2. obj过滤
      if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
        if (loc.getSubType() == 768) {
          result = 1;
        }
      } else if (ManuUtil.isXiamo() && xiaomiEnabled) {
        if (loc.getAccuracy() >= 1000) {
          result = 2;
        }
      } else if (ManuUtil.isVivo() && vivoEnabled) {
        // 卫星
        int satelliteCount = loc.getOptAttrInt("satelliteCount", 0);
        // Example: satelliteCount 31, altitude 0 and accuracy 30 gives class 3; accuracy 35 with
        // the same values passes.
        if ((satelliteCount == 1 || satelliteCount == 31) && loc.getAltitude() == 0) {
          double acc = loc.getAccuracy();
          if (acc >= 40 || acc == 25 || acc == 29 || acc == 30) {
            result = 3;
          }
        }
      }

      // 3. 其他过滤
      if (result == -1 && commonEnabled) {
        int subType = loc.getSubType();
        if (subType == 769) {
          result = 4;
        } else if (subType == 771 && loc.getAccuracy() > 1000) {// 误差大于1000就摒弃
          result = 5;
        } else if (loc.getOptAttrInt("satelliteCount", 0) == 0
                && loc.getSpeed() == 0 && loc.getBearing() == 0) {// 速度和角度为0
          result = 6;
        } else if (isSameFix(lastLocation, loc)) {// 精度相同
          result = 7;
        }
      }

      // The still filter is consulted only when nothing else matched, so fixes already classified
      // never enter its history.
      if (result == -1 && noMoveFilter.isStationary(loc)) {// 持续多次完全相同的位置(经的纬度的的都相同)将被过滤
        result = 8;
        UpTunnel.addCount(102410);
      }

      // Only flagged fixes update lastLocation.
      if (result != -1) {
        lastLocation = loc;
      }
      return result;
    }
  }

  /**
   * HMS RTK处理入口
   */
  public class HmsLocator {
    /**
     * Stays null when the factory returns no locator, so isInCity is false and start never starts
     * anything.
     */
    private String[] cityCodes;
    /**
     * Freshness window in ms for isLocationFresh, default 10 s, overridable by the timeout key of
     * the hms config.
     */
    private long timeoutMs = 10 * 1000L;
    /**
     * Set only after the locator was actually started.
     */
    private boolean running;
    /**
     * Set whenever start is asked, even while waiting on the city check.
     */
    private boolean wantRunning;
    private AmapLocation lastLocation;
    private AbstractLocator locator ;

    public HmsLocator() {
      // Locator 9 from the factory may be null; then only the default values remain and start and
      // stop touch no locator.
      locator =  LocatorFactory.getInstance().create("9");
      if (locator != null) {
        locator.init();
        locator.setCallback(hmsCallback);

        JSONObject conf = AmapCloudManager.getInstance().getCloud("hms", new JSONObject());
        timeoutMs = conf.optLong("timeout", timeoutMs);
        String city = conf.optString("city", "");
        // Comma-separated area codes; an empty config yields one empty entry, which isInCity
        // skips, so no city matches.
        cityCodes = city.split(",");
      }
    }

    /**
     * Matches HeaderConfig.getAdCode() exactly against each non-empty entry.
     */
    private boolean isInCity() {
      if (cityCodes == null) {
        return false;
      }
      for (String s : cityCodes) {
        if (!TextUtils.isEmpty(s) && s.equals(HeaderConfig.getAdCode())) {
          return true;
        }
      }
      return false;
    }

    /**
     * Outside the configured cities start stays pending with wantRunning set; the action-32
     * listener calls start again on each such change, so entering a listed city later starts the
     * locator.
     */
    public void start() {
      if (running) {
        return;
      }
      wantRunning = true;
      MessageCenter.addStatListener(sceneListener);
      if (!isInCity()) {
        return;
      }
      if (locator != null) {
        locator.start();
        running = true;
      }
    }

    /**
     * A start that is still pending on the city check is dropped too: wantRunning is cleared and
     * its listener removed before the running check.
     */
    public void stop() {
      wantRunning = false;
      MessageCenter.removeStatListener(sceneListener);
      if (!running) {
        return;
      }
      if (locator != null) {
        locator.stop();
      }
      running = false;
    }

    public void release() {
      stop();
    }

    /**
     * Uses wall-clock time minus the fix UTC time and is false until a fix has been forwarded.
     * Example with 10000 ms: a fix 4 s old is fresh, one 12 s old is not.
     */
    public boolean isLocationFresh() {
      return lastLocation != null &&
              AmapContext.getPlatformStatus().getCurrentTimeMillis()
                      - lastLocation.getLocationUtcTime() < timeoutMs;
    }

    /**
     * Same validity, provider and type 14 or 15 checks as the soft RTK path; a forwarded fix
     * becomes lastLocation, which makes the soft RTK path drop its fixes while it is fresh.
     */
    private AbstractLocationCallback hmsCallback = new AbstractLocationCallback() {

      @Override
      public void onSubLocationChanged(AmapLocation loc) {
      }

      @Override
      public void onLocationChanged(AmapLocation loc) {
        if (!AmapLocation.isLocationCorrect(loc)) {
          ALLog.w("gpsloc", "hms loc is null");
          return;
        }
        if (!"gps".equals(loc.getProvider())) {
          return;
        }
        if (loc.getType() != 14
                && loc.getType() != 15) {
          return;
        }
        // lastLocation is set only when the fix is actually forwarded.
        if (FusionGnssLocator.this.mCallback != null) {
          FusionGnssLocator.this.mCallback.onSubLocationChanged(loc);
          lastLocation = loc;
        }
      }

      @Override
      public void onStatusChanged(String provider, int status) {

      }

    };


    /**
     * Action-32 listener that only retries a pending start; when wantRunning is false it does
     * nothing.
     */
    MessageCenterListener sceneListener = new MessageCenterListener() {
      @Override
      public long getAction() {
        return 32L;
      }

      @Override
      public void onChange(int action) {
        if (wantRunning) {
          start();
        }
      }
    };
  }
}
