/*
 * Wraps a CollectionManager in synchronized methods and tracks whether collection has started and
 * is paused. start() takes effect only once, because nothing resets the started flag. updateConfig
 * replaces the manager when a cloud update flips tracking or reporting, deferring that restart to
 * resume() while paused. Every other call is ignored before start.
 */
package com.amap.location.collection;

import com.amap.location.collection.data.CollectRecord;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class CollectionManagerProxy {

    private CollectionManager manager;
    private CollectConfig config;
    private boolean started;
    private boolean paused;
    private boolean restartOnResume;

    /**
     * Tells the old manager to stop, which shuts down its own thread, and starts a new one with
     * the same config object.
     */
    private synchronized void restart() {
        if (!started) return;
        manager.stop();
        manager = new CollectionManager(config);
        manager.start();
    }

    public synchronized void resume() {
        if (!started) return;
        if (paused) {
            // A deferred restart takes the place of resuming, since the new manager starts
            // unpaused.
            if (restartOnResume) {
                restartOnResume = false;
                restart();
            } else {
                manager.resume();
            }
            paused = false;
            ALLog.i("CollectionManagerProxy", "collection resume");
        }
    }

    public synchronized void start(CollectConfig config) {
        if (!started && config != null) {
            started = true;
            this.config = config;
            manager = new CollectionManager(config);
            manager.start();
        }
    }

    public synchronized void updateConfig(JSONObject config) {
        if(started) {
            boolean preFpsTrackEnabled = this.config.getHotGridConfig().isTrackEnabled();
            boolean preTrackEnabled = this.config.getLevelConfig().isReportEnabled();
            CloudConfigParser.parse(config, this.config);
            if(preFpsTrackEnabled != this.config.getHotGridConfig().isTrackEnabled()
                    || preTrackEnabled != this.config.getLevelConfig().isReportEnabled()) {
                // A new manager begins unpaused, and a pause sent to it before its looper is
                // ready is lost, so while paused the restart waits for resume().
                if (paused) {
                    restartOnResume = true;
                } else {
                    restart();
                }
            }
        }
    }

    public synchronized void addRecord(boolean forceUpload, CollectRecord collectRecord) {
        if(started) {
            manager.addRecord(forceUpload, collectRecord);
        }
    }

    public synchronized void pause() {
        if (!started) return;
        if (!paused) {
            manager.pause();
            paused = true;
            ALLog.i("CollectionManagerProxy", "collection pause");
        }
    }


    /**
     * Returns the latest cached record, not an uploader; returns null before start or until the
     * manager's looper is ready.
     */
    public synchronized CollectRecord getUploader() {
        if (!started) {
            return null;
        }
        return manager.getLatestRecord();
    }

    /* 模块版本号 */
    public static String getVersion() {
        return "v75";
    }

}
