/*
 * Configures and starts the upload tunnel and routes every IUpTunnel report to TunnelManager by
 * payload kind: raw block data to sendRaw, events to sendBytes and logs to sendString. The
 * constructor builds four upload policies. Their limits come from the cloud object "l", and their
 * Wi-Fi switches come from a key-value store, before the tunnel is started. The trace and key-log
 * policies are kept in fields so their Wi-Fi switches can be patched later. The overloads that
 * take an interval pass through a per-type throttle first.
 */
package com.amap.location.sdk.uptunnel;

import com.amap.location.common.ProcessUtil;
import com.amap.location.tunnel.TunnelConfig;
import com.amap.location.tunnel.TunnelManager;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.storage.KeyValueStorer;
import com.amap.location.support.uptunnel.IUpTunnel;
import com.amap.location.support.util.PeakTimesHelper;
import com.amap.location.support.util.ThreadUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TraceUploader implements IUpTunnel {
    /**
     * The only constructor call passes true, so this instance always uses the main-process sizes,
     * while loadSwitchesAsync is still gated on ProcessUtil.isMainProcess().
     */
    private static final TraceUploader instance = new TraceUploader(true);
    /**
     * Created lazily by getOrCreateStorer on first use, which may be inside the constructor.
     */
    private volatile KeyValueStorer storer;
    /**
     * Maps a report type to the elapsed-realtime milliseconds of its last accepted report.
     */
    private final HashMap<Integer, Long> lastReportTimes = new HashMap();
    private int delayRandomTime = 0;

    /**
     * Peak-time windows read from stored preferences at the end of the constructor and checked by
     * isPeakTime.
     */
    public int[][] peakTimes;
    private final UploadPolicy keyLogPolicy;
    private final UploadPolicy tracePolicy;

    private TraceUploader(boolean mainProcess) {
        // Defaults to an empty object, so each opt call below falls back to its own default.
        JSONObject cloud = AmapCloudManager.getInstance().getCloud("l", new JSONObject());
        TunnelConfig tunnelConfig = new TunnelConfig();
        tunnelConfig.sinkItem = new TunnelAdapter(null);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("enableUploadWifi", true);
            jSONObject.put("enableUploadMobile", cloud.optBoolean("eeum", false));
            // The database cap defaults to 4,000,000 in the main process and is fixed at 500,000
            // elsewhere.
            jSONObject.put("maxSizeInDB", mainProcess ? cloud.optLong("emss", 4000000L) : 500000L);
        } catch (Throwable th) {
        }
        tunnelConfig.channelItem = new UploadPolicy(jSONObject);
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put("enableUploadWifi", true);
            jSONObject2.put("enableUploadMobile", cloud.optBoolean("beum", false));
            jSONObject2.put("maxSizeInDB", cloud.optLong("bmss", 10000000L));
            jSONObject2.put("bufferSize", 1000);
            jSONObject2.put("blockCount", 1);
            jSONObject2.put("storePeriod", 20000);
            jSONObject2.put("sizeOfPerRequestWifi", 100000);
            jSONObject2.put("uploadTimeout", 300000);
        } catch (Throwable th2) {
        }
        // The data item exists only in the main process and is null otherwise.
        tunnelConfig.dataItem = mainProcess ? new UploadPolicy(jSONObject2) : null;
        JSONObject jSONObject3 = new JSONObject();
        int valOfMobile = 2500000;
        try {
            // The first getOrCreateStorer call in the constructor creates the store, so the
            // initial key-log switch comes from the stored value.
            jSONObject3.put("enableUploadWifi", getOrCreateStorer().getBoolean("is_key_log_switch", false));
            jSONObject3.put("enableUploadMobile", false);
            jSONObject3.put("timeGapOfAutoUpload", 1800000);
            jSONObject3.put("maxSizeInDB", mainProcess ? 2500000 : 1000000);
        } catch (Throwable th3) {
        }
        this.keyLogPolicy = new UploadPolicy(jSONObject3);
        tunnelConfig.bytesItem = this.keyLogPolicy;
        JSONObject jSONObject4 = new JSONObject();
        try {
            jSONObject4.put("enableUploadWifi", getOrCreateStorer().getBoolean("is_trace_open", false));
            jSONObject4.put("enableUploadMobile", false);
            // valOfMobile, 2,500,000, is used here only as the trace cap outside the main process.
            jSONObject4.put("maxSizeInDB", mainProcess ? 6000000 : valOfMobile);
            jSONObject4.put("timeGapOfAutoUpload", 3600000);
            jSONObject4.put("validityTimeInDB", 432000000);
        } catch (Throwable ignored) {
        }
        this.tracePolicy = new UploadPolicy(jSONObject4);
        tunnelConfig.stringItem = this.tracePolicy;
        // In the main process both switches are re-applied on a background thread, which also
        // applies the feedback rule to the trace switch.
        if (ProcessUtil.isMainProcess()) {
            loadSwitchesAsync();
        }
        TunnelManager.start(tunnelConfig);
        // Peak times and random delay are loaded only after TunnelManager.start has been handed
        // the full config.
        peakTimes = PeakTimesHelper.getPeakTimesFromSp("uptunnel_peaktime_key");
        delayRandomTime = PeakTimesHelper.getDelayRandomTimeFromSp("uptunnel_randomtime_key");
    }

    public static TraceUploader getInstance() {
        return instance;
    }

    public static KeyValueStorer getStorer(TraceUploader uploader) {
        return uploader.getOrCreateStorer();
    }

    public static void setTraceUpload(TraceUploader uploader, boolean enabled) {
        uploader.updateTraceUpload(enabled);
    }

    /**
     * A true argument enables upload outright. A false one is overridden when the stored
     * feedbackTime is recent; a missing feedbackTime defaults to 0, so now minus 0 exceeds the
     * window and upload is disabled. Only enableUploadWifi is sent to the policy.
     */
    private void updateTraceUpload(boolean enabled) {
        boolean uploadEnabled;
        if (enabled) {
            uploadEnabled = true;
        } else {
            long last = GlobalStorageSync.getLong("feedbackTime", 0L);
            long now = System.currentTimeMillis();
            // stays enabled for three days after the last feedback
            uploadEnabled = now - last < 259200000L ? true : enabled;
        }
        if (tracePolicy != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("enableUploadWifi", uploadEnabled);
            } catch (JSONException th) {
            }
            tracePolicy.update(jSONObject);
        }
    }

    /**
     * Per-type throttle: a positive interval drops reports arriving sooner than intervalMs after the
     * last accepted one of the same type; zero or negative never throttles.
     */
    private boolean isReportAllowed(int type, int intervalMs) {
        // Example: with intervalMs 5000 and the last accepted report at 10,000 ms, a call at
        // 12,000 is dropped without updating the time, so the next accepted call is at 15,000 or
        // later.
        if (intervalMs > 0) {
            long now = AmapContext.getPlatformStatus().getElapsedRealtime();
            Long lastTime = lastReportTimes.get(type);
            if (lastTime != null && now - lastTime < intervalMs) {
                return false;
            }
            lastReportTimes.put(type, now);
        }
        return true;
    }

    public static void setKeyLogUpload(TraceUploader uploader, boolean enabled) {
        uploader.updateKeyLogUpload(enabled);
    }

    private void updateKeyLogUpload(boolean enabled) {
        if (keyLogPolicy != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("enableUploadWifi", enabled);
            } catch (JSONException th) {
            }
            keyLogPolicy.update(jSONObject);
        }
    }

    private void loadSwitchesAsync() {
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The trace switch is applied before the key-log switch. A failure is
                    // swallowed, which leaves the values set in the constructor.
                    setTraceUpload(TraceUploader.this, getStorer(TraceUploader.this).getBoolean("is_trace_open", false));
                    setKeyLogUpload(TraceUploader.this, getStorer(TraceUploader.this).getBoolean("is_key_log_switch", false));
                } catch (Exception e) {
                }
            }
        });
    }

    private KeyValueStorer getOrCreateStorer() {
        // Every caller goes through this method, so the store named "SP_TRACE_CLOUD" is opened on
        // first use.
        if (storer == null) {
            storer = AmapContext.getKeyValueStorerManager().create("SP_TRACE_CLOUD");
        }
        return storer;
    }

    @Override
    public void addCount(int i) {
        // Forwards the given id to TunnelManager.stopTask; nothing is counted here.
        TunnelManager.stopTask(i);
    }

    public synchronized void pause() {
        TunnelManager.pause();
    }

    public synchronized void resume() {
        TunnelManager.resume();
    }

    public synchronized long getDelayRandomTime() {
        // Turns the stored delay base into a delay through PeakTimesHelper.
        return PeakTimesHelper.getDelayRadomTime(delayRandomTime);
    }

    public synchronized boolean isPeakTime() {
        // Checks the current wall-clock time against the peak windows loaded in the constructor.
        return PeakTimesHelper.hitPeakTimes(AmapContext.getPlatformStatus().getCurrentTimeMillis(), peakTimes);
    }

    @Override
    public void execCMD(JSONObject jSONObject) {
        TunnelManager.sendConfig(jSONObject);
    }

    @Override
    public long getTableSize(int i) {
        return TunnelManager.queryValue(i);
    }

    @Override
    public void uploadLogCmd() {
    }

    @Override
    public void reportBlockData(int i, byte[] bArr) {
        TunnelManager.sendRaw(i, bArr);
    }

    @Override
    public void reportBlockData(int i, byte[] bArr, String str) {
        // The string argument is ignored, so this behaves like the two-argument overload.
        TunnelManager.sendRaw(i, bArr);
    }

    @Override
    public void reportEvent(int i, byte[] bArr) {
        TunnelManager.sendBytes(i, bArr);
    }

    @Override
    public void reportEvent(int i, byte[] bArr, int intervalMs) {
        if (isReportAllowed(i, intervalMs)) {
            TunnelManager.sendBytes(i, bArr);
        }
    }

    @Override
    public void reportEvent(int i, byte[] bArr, String str) {
        // The string argument is ignored; the bytes go to the same event channel.
        TunnelManager.sendBytes(i, bArr);
    }

    @Override
    public void reportEvent(int i, byte[] bArr, String str, int intervalMs) {
        // Throttled like the three-argument overload; the string argument is ignored.
        if (isReportAllowed(i, intervalMs)) {
            TunnelManager.sendBytes(i, bArr);
        }
    }

    @Override
    public void reportLog(int i, String str) {
        // Logs travel on the string channel, whose policy is the trace policy in tracePolicy.
        TunnelManager.sendString(i, str);
    }
}
