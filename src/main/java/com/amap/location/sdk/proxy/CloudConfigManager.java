/*
 * Manages a singleton collection session whose creation is gated by an enabled switch and a paused
 * flag. init derives enabled from the product id, schedules startSessionIfNeeded for 15 seconds
 * later and subscribes to cloud config "c". Each cloud update sets enabled from "cs", may create
 * the session, then forwards the config to it. The session wraps a CollectionManagerProxy whose
 * settings write to storage with upload and level reporting off. It also installs an
 * UploadCallback in LocatorConfig, so the locator pulls a record to upload and later reports
 * whether the upload succeeded.
 */
package com.amap.location.sdk.proxy;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.CollectionManagerProxy;
import com.amap.location.collection.data.CollectRecord;
import com.amap.location.networklocator.config.LocatorConfig;
import com.amap.location.networklocator.config.LocatorProvider;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

public class CloudConfigManager {

    public class LocatorSession {

        /**
         * 位置上传的响应
         */
        public class UploadCallback implements LocatorProvider {

            /**
             * A missing or zero "suc" counts as failure. The outcome is paired with lastResult,
             * the record handed out by the latest getUploadData, so the two calls are expected to
             * alternate.
             */
            @Override
            public void onUploadResult(JSONObject json) {
                if (json == null) {
                    return;
                }
                try {
                    int result = json.optInt("suc");
                    collector.addRecord(result != 0, lastResult);
                } catch (final Exception e) {
                    ALLog.d(e);
                }
            }

            /**
             * Returns null when there is no collector or no pending record. The record is kept in
             * lastResult so onUploadResult can attribute the outcome to it.
             */
            @Override
            public byte[] getUploadData() {
                byte[] body = null;
                if (collector != null) {
                    lastResult = collector.getUploader();
                    if (lastResult != null) {
                        body = lastResult.toBytes();
                    }
                }
                return body;
            }

            @Override
            public String getVersion() {
                return CollectionManagerProxy.getVersion();
            }

        }

        CollectRecord lastResult = null;

        CollectionManagerProxy collector = null;

        CollectConfig settings = null;

        /**
         * Builds the initial settings: level reporting off, storage writes on, storage uploads
         * off, and not yet started.
         */
        private CollectConfig createSettings() {
            CollectConfig temp = new CollectConfig();
            temp.getLevelConfig().setReportEnabled(false);
            temp.getStorageConfig().setWriteEnabled(true);
            temp.getStorageConfig().setUploadEnabled(false);
            temp.setStarted(false);
            return temp;
        }

        public LocatorSession() {
            collector = new CollectionManagerProxy();
            settings = createSettings();
        }

        public void startWithSettings() {
            if (settings != null && collector != null) {
                collector.start(settings);
            }

        }

        /**
         * A missing "loc_scene" sets level "0"; a null scene throws inside the try and is only
         * logged.
         */
        public void handleScene(JSONObject scene) {
            try {
                String value = scene.optString("loc_scene", "0");
                settings.getLevelConfig().setLevel(value);
            } catch (final Exception e) {
                ALLog.d(e);
            }
        }

        /**
         * Replaces the locator's provider with a new callback that reads this session's collector
         * and lastResult.
         */
        public void submitRequest() {
            LocatorConfig.setProvider(new UploadCallback());
        }

        public void feedConfig(JSONObject settings) {
            if (collector != null) {
                collector.updateConfig(settings);
            }
        }

        public void pauseCollect() {
            if (collector != null) {
                collector.pause();
            }
        }

        public void startCollect() {
            if (collector != null) {
                collector.resume();
            }
        }
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private volatile static CloudConfigManager instance = null;

    private static Object lock = new Object();

    private boolean enabled = true;

    private AmapHandler handler;

    private LocatorSession session;

    private volatile boolean paused = false;

    private CloudConfigManager() {

    }

    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * A missing "cs" defaults to 1, which means enabled. Any other value only stops a new session
     * from being created; an existing session still receives the config. A null config leaves
     * enabled unchanged and is still passed on to feedConfig.
     */
    private void applyConfig(JSONObject config) {
        if (config != null) {
            try {
                enabled = config.optInt("cs", 1) == 1;
            } catch (final Exception e) {
                ALLog.d(e);
            }
        }

        startSessionIfNeeded();
        if (session != null) {
            session.feedConfig(config);
        }
    }

    /**
     * 获取模块版本
     */
    public static String getVersion() {
        return CollectionManagerProxy.getVersion();
    }

    /**
     * 创建并启动session
     */
    private synchronized void startSessionIfNeeded() {
        if (enabled && session == null && !paused) {
            session = new LocatorSession();
            session.startWithSettings();
            session.submitRequest();
            UpTunnel.addCount(100230);
        }
    }

    /**
     * On a repeat init with an existing session, the session is restarted and its provider
     * re-registered right away. A first session waits for the 15-second delay (15 × 1000 = 15000
     * ms) or an earlier cloud update.
     */
    public void init(AmapLooper looper) {
        paused = false;
        enabled = HeaderConfig.getProductId() != 3;
        if (enabled && session != null) {
            session.startWithSettings();
            session.submitRequest();
        }
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startSessionIfNeeded();
            }
        }, 15l * 1000);

        AmapCloudManager.getInstance().addListener(cloudListener, looper);
    }

    private IAmapCloudListener cloudListener = new IAmapCloudListener("c") {
        @Override
        public void onUpdated() {
            JSONObject config = AmapCloudManager.getInstance().getCloud("c",
                    new JSONObject());
            applyConfig(config);
        }

        @Override
        public void onDisabled() {

        }
    };

    /**
     * Before the first session exists, this call and the pause and resume calls below are dropped
     * rather than queued.
     */
    public void forwardConfig(JSONObject config) {
        if (session != null) {
            session.handleScene(config);
        }
    }

    public void pause() {
        if (session != null) {
            session.pauseCollect();
        }
    }

    public void resume() {
        if (session != null) {
            session.startCollect();
        }
    }

}
