/*
 * Runs location collection on its own handler thread. start() builds the thread; once the looper
 * is ready, it creates the upload worker and message handler and reloads hot-grid settings from
 * the cloud. It then starts the GNSS collector unless the screen is off or the silent switch is
 * set. Each location goes through handleLocation, which tries a fused-record upload first and
 * falls back to a regular track record; either record is gzipped, encrypted and saved through the
 * worker. stop() leads to message 1, which tears everything down and quits the thread, and a null
 * callback afterwards keeps this instance from tracking again.
 */
package com.amap.location.collection;

import com.amap.location.collection.CollectConfig.HotGridConfig;
import com.amap.location.cache.SignalCacheFacade;
import com.amap.location.util.CipherHelper;
import com.amap.location.collection.data.CollectConstants;
import com.amap.location.collection.data.CollectRecord;
import com.amap.location.hotarea.LocationFilter;
import com.amap.location.signal.GnssCollector;
import com.amap.location.collection.track.FusionRecordBuilder;
import com.amap.location.collection.fusion.model.FusionRecord;
import com.amap.location.collection.track.TrackRecorder;
import com.amap.location.upsave.UploadWorker;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.LocationMatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionManager {

    private AmapHandlerThread handlerThread;
    /**
     * Volatile because it is set on the collection thread and read by addRecord and
     * getLatestRecord from callers' threads; it stays null until the looper is ready.
     */
    private volatile AmapHandler handler;
    private AmapLooper looper;

    private GnssCollector collectTask;
    private TrackRecorder recorder;
    private UploadWorker uploader;
    private CollectConfig config;
    /**
     * Set by stop() when it runs before the handler exists; the looper callback then sends the
     * stop message as soon as it has made the handler.
     */
    private boolean pendingStart = false;

    /**
     * Guards handler creation and pendingStart together, so a stop() is never lost or sent twice.
     */
    private final Object lock = new Object();
    /**
     * Created only when hot grid is enabled at looper start; while it is null, every location
     * counts as outside a hot area.
     */
    private LocationFilter filter;

    public CollectionManager(CollectConfig config) {
        this.config = config;
    }

    /**
     * The GNSS collector calls this listener; the stop message sets it to null, after which
     * startTrack refuses to run.
     */
    private GnssCollector.GnssListener callback = new GnssCollector.GnssListener() {
        @Override
        public void onSatellites(int num, float avgSnr, List<AmapSatellite> satellites) {
            // handleLocation creates the recorder lazily, so satellite updates that arrive before
            // the first regular report are dropped.
            if(recorder != null) {
                recorder.updateSatellites(num, avgSnr, satellites);
            }
        }
        @Override
        public void onLocation(AmapLocation location, FusionRecord fusionRecord) {
            handleLocation(location, fusionRecord);
        }
    };

    /**
     * Picks a distance for the current scene and stores CollectConstants.BASE_DISTANCE divided by
     * that distance as the shared base ratio. Inside a hot area, the road class from the last map
     * match selects an entry in the road-distance map. With no match the class is -10, which falls
     * to the straight-road distance unless road_dist added that key. With the default distances,
     * outside hot areas an iod of 2 gives BASE_DISTANCE/20 and any other iod gives
     * BASE_DISTANCE/10. Errors are logged and leave the previous ratio in place.
     */
    private void updateInterval(AmapLocation location) {
        if(location == null) {
            return;
        }
        try {
            int iod = MessageCenter.getIod();
            LocationMatch matchData = MessageCenter.getLastLocationMatch();
            byte level ;

            if(matchData != null){
                level = matchData.getRoadClass();
            }
            else {
                level = -10;
            }

            Map<Integer, Integer> dist = HotGridConfig.getRoadDistMap();
            double ratio;
            if (filter != null && filter.checkLocation(location)) {
                if(dist != null && dist.containsKey((int)level)){
                    //按道路等级设定距离
                    ratio = 1.0D * CollectConstants.BASE_DISTANCE / dist.get((int) level);
                }
                else{
                    //默认直路
                    ratio = 1.0D * CollectConstants.BASE_DISTANCE / HotGridConfig.getSceneDist()[1];
                }
            }
            else if (iod == 2){
                ratio = 1.0D * CollectConstants.BASE_DISTANCE  /  HotGridConfig.getSceneDist()[3] ;
            }
            else {
                ratio = 1.0D * CollectConstants.BASE_DISTANCE / HotGridConfig.getSceneDist()[2];
            }
            HotGridConfig.setBaseRatio(ratio);
        }
        catch (Throwable e){
            ALLog.e("CollectionManager", e);
        }
	    return;
    }

    /**
     * Runs on the collection thread for each location. The fused-record path runs only when
     * tracking is on. When CHECK_LOCATION_VALID is set, it drops null fixes, zero latitude or
     * longitude, zero accuracy, and accuracy over 30 with zero speed, altitude and bearing. The
     * regular record is built only if reporting is on and the fused path saved nothing, so each
     * location is saved at most once.
     */
    private void handleLocation(AmapLocation location, FusionRecord fusionRecord) {
        try {
            boolean uploaded = false;
            //fps上报
            if(config.getHotGridConfig().isTrackEnabled()) {
                // The ratio is refreshed before the validity checks, so even rejected fixes update
                // it.
                if (HotGridConfig.isEnabled()){
                    updateInterval(location);
                }
                if (CollectConstants.CHECK_LOCATION_VALID) {
                    if (location == null) {
                        //无定位不上报
                    } else if (location.getAccuracy() > 30 && location.getSpeed() == 0 && location.getAltitude() == 0 && location.getBearing() == 0) {
                        //behaviour: 0:accuracy > 30 && speed == 0 && altitude == bearing == 0
                    } else if (Math.abs(location.getLatitude()) < 1e-7) {
                        //behaviour: 1:latitude == 0;
                    } else if (Math.abs(location.getLongitude()) < 1e-7) {
                        //behaviour: 1:longitude == 0;
                    } else if (location.getAccuracy() == 0) {
                        //behaviour: 2:accuracy == 0;
                    } else {
                        uploaded = uploadRecord(fusionRecord);
                    }
                } else {
                    uploaded = uploadRecord(fusionRecord);
                }
            }

            //常规上报
            if (config.getLevelConfig().isReportEnabled() && !uploaded) {
                if (recorder == null) {
                    // Created on first use with the level config, then kept for later locations
                    // and satellite updates.
                    recorder = new TrackRecorder(config.getLevelConfig());
                }
                CollectRecord record = recorder.buildRecord(location);
                if (record != null && uploader != null) {
                    // Uses the same gzip-then-encrypt order as uploadRecord, passing the package
                    // name to the cipher.
                    byte[] result = GZipUtils.compress(record.getData());
                    byte[] encryptedData = CipherHelper.encrypt(HeaderConfig.getPackageName(), result);
                    record.setData(encryptedData);
                    uploader.save(record);
                }
            }
        }
        catch (Throwable e){
            ALLog.e("CollectionManager", e);
        }

    }

    /**
     * Returns true only after a record is saved. It returns false when the builder gives no record
     * or the uploader is not ready, which lets handleLocation fall back to the regular record.
     * Exceptions propagate to handleLocation's catch, so the regular path is skipped for that
     * location.
     */
    private boolean uploadRecord(FusionRecord fusionRecord) throws Exception {
        CollectRecord record = FusionRecordBuilder.getInstance().build(fusionRecord);
        if (record == null || uploader == null) {
            return false;
        }
        byte[] result = GZipUtils.compress(record.getData());
        byte[] encryptedData = CipherHelper.encrypt(HeaderConfig.getPackageName(), result);
        record.setData(encryptedData);
        uploader.save(record);

        //产品id为8时额外计数
        if (HeaderConfig.getProductId() == 8) {
            CloudSdkUtils.addCount("fps_collect");
        }
        // Counted for every saved fused record; the second counter below counts only when the app
        // is not in the foreground.
        UpTunnel.addCount(100755);
        if (MessageCenter.onForeground()){
            //指前台
        } else {
            UpTunnel.addCount(100756);
        }

        return true;
    }

    public class MessageHandler implements OnHandleMessage {
        @Override
        public void handleMessage(int msgId, int value, int delay, Object obj) {
            // Message 1 is the only id handled, and it runs the stop sequence; other ids are
            // ignored.
            if (msgId == 1) {
                /* msgId 1表示停止 */
                AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
                // stopTrack must run before callback is cleared, because it does nothing once
                // callback is null.
                stopTrack();
                // 回调置空后不再重新开启采集
                callback = null;
                /* 删除所有消息 */
                handler.removeCallbacksAndMessages(null);
                if (uploader != null) {
                    uploader.stop();
                }
                /* 投递到线程中退出 */
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handlerThread.quitThread();
                        } catch (Throwable e) {
                            ALLog.e("CollectionManager", e);
                        }
                    }
                });
            }
        }
    }

    public void start() {
        // Does nothing when both tracking and reporting are off, so no thread is created. The
        // setup below runs on the new thread; until it finishes, calls that need the handler
        // return early.
        if (!isCollectionEnabled()) return;
        handlerThread = AmapContext
                .getHandlerThreadManager()
                .createHandlerThread("collection", 0, new OnLooperPrepared() {
                    @Override
                    public void onAmapLooperPrepared(AmapLooper looper) {
                        try {
                            CollectionManager.this.looper = looper;
                            if (uploader == null) {
                                uploader = new UploadWorker(looper, config);
                            }
                            uploader.start();
                            // Under the lock, a concurrent stop() either sees this handler or has
                            // already set pendingStart.
                            synchronized (lock) {
                                handler = AmapContext.getHandlerThreadManager().createHandler(looper, new MessageHandler());
                                if (pendingStart) {
                                    pendingStart = false;
                                    handler.sendMessage(1);
                                }
                            }
                            // Cloud settings load before the filter check, because the filter is
                            // created only if they enable hot grid.
                            refreshHotGridConfig();
                            if (HotGridConfig.isEnabled()) {
                                filter = new LocationFilter(looper);
                            }
                            // When started, screen events drive tracking through
                            // phoneStatListener, and a screen that is off now skips the initial
                            // start.
                            if (config.isStarted()) {
                                AmapContext
                                        .getSignalManager()
                                        .getPhoneStat()
                                        .addStatusListener(phoneStatListener, looper);
                                if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                                    return;
                                }
                            }
                            // The silent switch skips tracking here, but the uploader and handler
                            // keep running.
                            if (GlobalStorageSync.getBoolean("sp_silent_switch", false)) {
                                return;
                            }
                            startTrack();
                        } catch (Throwable e) {
                            ALLog.e("CollectionManager", e);
                        }
                    }
                });
        handlerThread.start();
    }

    /**
     * Ignores null records and any record that arrives before looper setup has made the handler
     * and uploader; store is called on the caller's thread.
     */
    public void addRecord(boolean forceUpload, CollectRecord record) {
        if (record == null) {
            return;
        }
        if (handler == null || uploader == null) {
            return;
        }
        uploader.store(forceUpload, record);
    }

    /**
     * May run before setup finishes; the stop is then recorded in pendingStart and sent by the
     * looper callback.
     */
    public void stop() {
        synchronized (lock) {
            if (handler != null) {
                handler.sendMessage(1);
            } else {
                pendingStart = true;
            }
        }
    }

    /**
     * Null until setup finishes; otherwise returns whatever takeCache gives.
     */
    public CollectRecord getLatestRecord() {
        if (handler == null || uploader == null) {
            return null;
        }
        return uploader.takeCache();
    }

    /**
     * Reads the hot_area object from cloud config "c". Its enable flag is written whenever the
     * object exists; the other settings are written only when it is enabled. scene_dist is a ';'
     * list of four ints. road_dist is a ';' list of "class,distance" pairs laid over a default map
     * that gives classes 0..10 the first scene distance, so "3,40;12,15" sets class 3 to 40 and
     * adds class 12. The map is published only when road_dist is non-empty.
     */
    private  void refreshHotGridConfig(){
        try {
            JSONObject cloudInfo = AmapCloudManager.getInstance().getCloud("c", new JSONObject());
            JSONObject holderInfo = cloudInfo.optJSONObject("hot_area");
            if (holderInfo == null) {
                return;
            }
            boolean isEnable = holderInfo.optBoolean("enable", false);
	        HotGridConfig.setEnabled(isEnable);
            if(isEnable) {
                HotGridConfig.setUrlPrefix(holderInfo.optString("url_prefix", "https://hotgrid.example/collect-hot-grid"));
                String distStr = holderInfo.optString("scene_dist", "");
                String[] distStipped;
                if(!TextUtils.isEmpty(distStr)) {
                    distStipped = distStr.split(";");
                    HotGridConfig.parseSceneDist(distStipped);
                }
	            HashMap<Integer, Integer> roadDistMap = new HashMap<>();
	            //默认直路距离
	            for(int i = 0; i <= 10; i++) {
		            roadDistMap.put(i, HotGridConfig.getSceneDist()[0]);
	            }

                //解析道路距离
                distStr = holderInfo.optString("road_dist", "");
                if(!TextUtils.isEmpty(distStr)){
                    String[] roadStipped = distStr.split(";");
                    if(roadStipped.length > 0){
                        for(String roadDist : roadStipped){
                            String[] keyValuePair = roadDist.split(",");
                            // Pairs without exactly one comma are skipped; a non-numeric value
                            // throws, which is logged and ends the refresh part way.
                            if(keyValuePair.length == 2){
                                int key = Integer.parseInt(keyValuePair[0]);
                                int value = Integer.parseInt(keyValuePair[1]);
                                roadDistMap.put(key, value);
                            }
                        }
                    }
                    HotGridConfig.setRoadDistMap(roadDistMap);
                }
                HotGridConfig.setTimeoutHours(holderInfo.optInt("model_timeout", 168));
            }
        }
        catch (Exception e){
            ALLog.e("CollectionManager", e);
        }
	    return;
    }

    private boolean isCollectionEnabled(){
        // True if either tracking or reporting is on; both flags are logged first.
        ALLog.i("CollectionManager", "fps open:" + config.getHotGridConfig().isTrackEnabled() + " track open:" + config.getLevelConfig().isReportEnabled());
        /* 未开启全部功能，不建立共用线程 */
        return config.getHotGridConfig().isTrackEnabled() || config.getLevelConfig().isReportEnabled();
    }

    /**
     * Restarts the collector and flushes the uploader; startTrack does nothing after the stop
     * message.
     */
    public void resume(){
        startTrack();
        if(uploader != null) {
            uploader.flush();
        }
    }

    /**
     * Stops the collector and clears the uploader; unlike stop(), this keeps the thread and
     * handler alive so resume() can continue.
     */
    public void pause(){
        stopTrack();
        if(uploader != null) {
            uploader.clear();
        }
    }

    /**
     * Registered only when the config is started. It ignores events whose type differs from its
     * action value and otherwise starts or stops tracking by screen state.
     */
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return 32L;
        }

        @Override
        public void onChange(long type, JSONObject data) {
            if (type != getAction()) {
                return;
            }
            if (AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                if(config.isStarted())
                    startTrack();
            } else if(config.isStarted()) {
                stopTrack();
            }
        }
    };

    private void startTrack() {
        // A null callback means stop() has already run, so tracking cannot be started again on
        // this instance.
        if (callback == null) return;
        try {
            if (collectTask == null) {
                collectTask = new GnssCollector(config.getHotGridConfig(), callback, looper);
            }
            collectTask.start();
	        return;
        } catch (Throwable e) {
            ALLog.e("CollectionManager", e);
        }
        return;
    }

    /**
     * Skipped once the stop message has cleared callback. It stops collecting, then stops the
     * task, then clears the shared signal cache. The task object is kept, so startTrack restarts
     * the same instance.
     */
    private void stopTrack() {
        try {
            if (callback != null) {
                if (collectTask != null) {
                    collectTask.stopCollecting();
                    collectTask.stop();
                    SignalCacheFacade.clear();
                }
            }
        } catch (Throwable e) {
            ALLog.e("CollectionManager", e);
        }
    }
}
