/*
 * Runs a location through an ordered chain of detection stages and returns the first result with a
 * non-zero code. A lazily created singleton reads a JSON config from global storage once. That
 * config decides whether the manager is usable, which stages are built and in what order, and sets
 * the timeout and test mode. discern() stores the location and listener, then runs the chain. When
 * the result code is 9, the inner TimeoutController starts every stage and posts a delayed task on
 * the work-looper handler. That task re-runs the chain on the stored location, hands the outcome
 * to the listener and stops the stages again.
 */
package com.amap.location.sdk.discern;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.api.listener.IVALocationDiscernListener;
import com.amap.location.sdk.nlp.NlpLocationChecker;
import com.amap.location.sdk.discern.checker.Type11Stage;
import com.amap.location.sdk.network.NetworkDistanceChecker;
import com.amap.location.sdk.discern.stage.Type13Stage;
import com.amap.location.sdk.discern.stage.Type14Stage;
import com.amap.location.sdk.discern.stage.Type15Stage;
import com.amap.location.sdk.discern.stage.Type21Stage;
import com.amap.location.sdk.discern.stage.Type29Stage;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscernManager {
    /**
     * Bound to the work looper, so the timeout task posted through it runs on that looper's
     * thread.
     */
    private AmapHandler handler;

    private IVALocationDiscernListener listener;

    private AmapLooper workLooper;

    /**
     * The list position is the priority: runStages lets the earliest stage with a non-zero code
     * win. Both runStages and TimeoutController walk it by index.
     */
    private List<DiscernStage> stages = new CopyOnWriteArrayList<DiscernStage>();

    /**
     * False when the config sets enable to anything other than 1; discern then answers -1 without
     * running any stage.
     */
    private boolean available;

    /**
     * Kept so the delayed timeout task can re-run the chain on the same location that triggered
     * it.
     */
    private Location lastLocation;

    private TimeoutController timeoutController = new TimeoutController();

    /**
     * The holder idiom: the JVM creates the instance when this class is first initialised, which
     * happens on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final DiscernManager instance = new DiscernManager();

        public static DiscernManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    private DiscernManager() {
        workLooper = AmapContext.getWorkLooper();
        handler = AmapContext.getHandlerThreadManager().createHandler(workLooper, null);
        // loadConfig is called only here, so the stage list and availability stay fixed for the
        // life of the singleton.
        available = loadConfig();
    }

    /**
     * Without test mode, the first stage whose result has a non-zero code returns at once and
     * later stages never run. In test mode every stage runs and is logged, but the first non-zero
     * result is still kept. Example: stages 11, 12, 13 where 12 yields code 1 and 13 yields code 2
     * return 12's result in both modes.
     */
    private VALocationResult runStages(Location location) {
        VALocationResult result = null;
        try {
            for (int i = 0; i < stages.size(); i++) {
                DiscernStage stage = stages.get(i);
                if (stage == null) continue;

                VALocationResult stagesResult = stage.discern(location);
                if (stagesResult != null && stagesResult.code != 0) {
                    if (!DiscernConfig.testMode) {
                        return stagesResult;
                    } else if (result == null) {
                        result = stagesResult;
                    }
                }

                if (DiscernConfig.testMode)
                    ALLog.s("VALocationDiscern", "type:" + stage.discernType + "," + stagesResult.toJson().toString());
            }
        } catch (Throwable e) {
            // Anything thrown by a stage replaces the result, including one already kept in test
            // mode, with code 7 and the exception message, and also sends that message as raw
            // block data.
            result = new VALocationResult();
            result.code = 7;
            result.msg = e.getMessage();
            UpTunnel.reportBlockData(102143, String.valueOf(e.getMessage()).getBytes());
        }

        // When no stage produced a non-zero code, a new, unfilled result is returned, so callers
        // never get null.
        return result != null ? result : new VALocationResult();
    }

    /**
     * The second constructor argument becomes the code written by fillResult and the third becomes
     * discernType; for example "21" gives code 2 and type 21. Any other token, including a
     * space-padded one such as " 12", yields null.
     */
    private DiscernStage createStage(String stageType) {
        switch (stageType) {
            case "11":
                return new Type11Stage(workLooper, 1, 11);
            case "12":
                return new NlpLocationChecker(workLooper, 1, 12);
            case "13":
                return new Type13Stage(workLooper, 1, 13);
            case "14":
                return new Type14Stage(workLooper, 1, 14);
            case "15":
                return new Type15Stage(workLooper, 1, 15);
            case "21":
                return new Type21Stage(workLooper, 2, 21);
            case "29":
                return new Type29Stage(workLooper, 2, 29);
            case "31":
                return new NetworkDistanceChecker(workLooper, 3, 31);
        }

        return null;
    }

    public static DiscernManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private boolean loadConfig() {
        // A missing or unparsable value leaves configJson null, which is replaced below by an
        // empty object. All defaults then apply: enabled, with all eight stages in the default
        // order.
        String config = GlobalStorageSync.getString("VALoc", "");

        JSONObject configJson = null;
        try {
            configJson = new JSONObject(config);
        } catch (JSONException e) {
        }
        if (configJson == null) {
            configJson = new JSONObject();
        }

        boolean able = configJson.optInt("enable", 1) == 1 ? true : false;
        if (!able) {
            ALLog.i("VALocationDiscern", "config error:" + able);
            return false;
        }

        // The comma-separated list sets both which stages exist and their priority; repeated
        // tokens create repeated stage instances.
        String[] stagesString = configJson.optString("stagy", "11,12,13,14,15,21,29,31").split(",");

        // Cleared before refilling so the list holds only stages from this config.
        this.stages.clear();

        for (String string : stagesString) {
            DiscernStage stage = createStage(string);
            if (stage != null) {
                this.stages.add(stage);
            } else {
                ALLog.i("VALocationDiscern", "config error:" + string);
            }
        }

        if (this.stages.size() < 0) {
            ALLog.w("VALocationDiscern", "stagy config in 0");
            return false;
        }

        // apps
        String[] apps = configJson.optString("apps", "").split(",");
        // String.split on an empty string returns one empty element, so when apps is absent this
        // still assigns an array holding a single empty string.
        if (apps != null && apps.length > 0) {
            DiscernConfig.apps = apps;
        }

        // Stored in seconds and multiplied by 1000 only when the timeout is posted; an absent key
        // keeps the current value.
        DiscernConfig.timeoutSeconds = configJson.optInt("time", DiscernConfig.timeoutSeconds);

        DiscernConfig.testMode = configJson.optBoolean("test", DiscernConfig.testMode);

        return true;
    }

    public static List getStages(DiscernManager it) {
        return it.stages;
    }

    public static AmapHandler getHandler(DiscernManager it) {
        return it.handler;
    }

    public static IVALocationDiscernListener getListener(DiscernManager it) {
        return it.listener;
    }

    public static Location getLastLocation(DiscernManager it) {
        return it.lastLocation;
    }

    public static VALocationResult getResult(DiscernManager it, Location location) {
        return it.runStages(location);
    }

    /**
     * The availability and null checks run before any state changes, so a rejected call keeps the
     * previous location and listener. A successful call replaces the listener, so only the latest
     * caller receives the timeout result.
     */
    public VALocationResult discern(Location location, IVALocationDiscernListener listener) {
        VALocationResult result = new VALocationResult();
        try {
            if (!available) {
                result.code = -1;
                result.msg = "cloud error";
                return result;
            }

            if (location == null) {
                result.code = -2;
                return result;
            }

            this.lastLocation = location;
            this.listener = listener;

            result = runStages(location);
            // Repeated code 9 results do not restart the delay, because start returns early while
            // the controller is already started.
            if (result.code == 9)
                timeoutController.start();
        } catch (Exception e) {
            // An exception here is only logged; the caller gets whatever result had been assigned
            // by then.
            ALLog.e("VALocationDiscern", e);
        }
        return result;
    }

    public void stop() {
        // Cancels any pending timeout and stops all stages; nothing happens if the controller was
        // never started.
        timeoutController.stop();
    }

    /**
     * The started flag makes start and stop idempotent, so stages are started once per timeout
     * period and stopped once at its end.
     */
    public class TimeoutController {
        boolean started;

        private Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // With no listener stored the task does nothing.
                if (getListener(DiscernManager.this) != null) {
                    VALocationResult result = getResult(DiscernManager.this, getLastLocation(DiscernManager.this));
                    // A code still 9 after the wait is turned into 8, and every non-zero outcome
                    // is reported as a JSON event before the listener sees it.
                    if (result.code == 9) result.code = 8;
                    if (result.code != 0) {
                        UpTunnel.reportEvent(102142, result.toJson().toString().getBytes());
                    }

                    getListener(DiscernManager.this).onResult(result);

                    // Stopping after delivery halts the stages and clears started, so a later code
                    // 9 can arm a new timeout.
                    TimeoutController.this.stop();
                }
            }
        };

        public void start() {
            if (started)
                return;

            // Stages are started before the timer is armed; DiscernStage.start calls onStart only
            // when a stage is not already running.
            for (int i = 0; i < getStages(DiscernManager.this).size(); i++) {
                DiscernStage stage = (DiscernStage) getStages(DiscernManager.this).get(i);
                if (stage != null) stage.start();
            }

            AmapHandler handler = getHandler(DiscernManager.this);
            // Removing first ensures at most one timeout task is ever pending on the handler.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, DiscernConfig.timeoutSeconds * 1000);

            started = true;
        }

        public void stop() {
            if (!started) return;

            getHandler(DiscernManager.this).removeCallbacks(timeoutTask);
            for (int i = 0; i < getStages(DiscernManager.this).size(); i++) {
                DiscernStage stage = (DiscernStage) getStages(DiscernManager.this).get(i);
                if (stage != null) stage.stop();
            }

            started = false;
        }
    }
}
