/*
 * Base class for the detection stages: it holds the looper, the result code and the discernType
 * supplied by DiscernManager.createStage. A running flag makes start and stop call the subclass's
 * onStart and onStop hooks only when the state actually changes. Subclasses put their verdict into
 * a VALocationResult from discern.
 */
package com.amap.location.sdk.discern;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.support.app.IModule;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.type.location.Location;

public abstract class DiscernStage implements IModule {
    public boolean running;
    public AmapLooper looper;

    public int code = 0;

    public int discernType = 0;

    private Runnable durationStopTask = new Runnable() {
        @Override
        public void run() {
            stop();
            ALLog.i("VALocationDiscern", "duration stop");
        }
    };

    public DiscernStage(AmapLooper looper, int code, int discernType) {
        this.looper = looper;
        this.code = code;
        this.discernType = discernType;
    }

    /**
     * Copies this stage's configured code and discernType into the result, so DiscernManager
     * treats the result as a hit whenever that code is non-zero.
     */
    public void fillResult(VALocationResult result, int confidence, String extra) {
        result.code = this.code;
        result.discernType = discernType;
        result.confidence = confidence;
        result.msg = extra;
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {
    }

    @Override
    public void start() {
        try {
            if (!running) {
                // If onStart throws, running stays false because the assignment below is skipped,
                // so the next start tries again.
                onStart();
            }
            running = true;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    @Override
    public void stop() {

        try {
            if (running) {
                // If onStop throws, running stays true and a later stop retries onStop.
                onStop();
            }
            running = false;
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    public abstract VALocationResult discern(Location location);

    public abstract void onStart();

    public abstract void onStop();
}
