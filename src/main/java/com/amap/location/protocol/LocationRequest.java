/*
 * Carries one network location request. The scan snapshot, raw body, past locations and callback
 * are fixed at construction, while the settings are read by ApsLocationProtocol when it builds the
 * URL and body. Each instance gets its own trace id, which is sent as csid and later copied onto
 * the parsed location by LocationResponseHandler.
 */
package com.amap.location.protocol;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.protocal.HistoryLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.network.HttpRequest;

import java.util.List;
import java.util.UUID;

/**
 * 定位请求封装
 */
public class LocationRequest extends HttpRequest {
    private AmapFps fps;
    private byte[] body;
    private String traceId;
    private List<HistoryLocation> history;
    private LocationCallback callback;
    /**
     * Defaults to true and reaches ApsRequestHelper.fillRequest through isUseLbs unless changed.
     */
    private boolean useLbs = true;

    /**
     * Appended directly to the host in the URL and parsed by FieldKey.fromString for the body, so
     * it must suit both uses.
     */
    private String version = "5.5";
    private boolean compressed = false;
    private boolean noCache;
    private boolean encrypted;
    private boolean debugMode;

    private int fixType;
    private String deviceId;
    /**
     * Starts at 0 and is passed unchanged into the request body.
     */
    private int retryCount = 0;

    private boolean withReverseGeo;

    private int resultType;

    public LocationRequest(AmapFps amapFps, byte[] body, List<HistoryLocation> historyLocations, LocationCallback callback) {
        this.fps = amapFps;
        this.body = body;
        this.history = historyLocations;
        this.callback = callback;
        // Generated once per object, so every URL built from this request carries the same csid.
        this.traceId = generateUuid();
    }

    /**
     * 生成uuid
     * 格式：f4546aac-4a10-4e21-8149-66e991008da1
     */
    public static String generateUuid() {
        // Any Throwable from UUID generation is swallowed and the fixed string "unknow" is
        // returned instead, so the trace id is never null.
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable ignored) {
        }
        return "unknow";
    }

    public AmapFps getFps() {
        return fps;
    }

    public void setFixType(int fixType) {
        this.fixType = fixType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWithReverseGeo(boolean withReverseGeo) {
        this.withReverseGeo = withReverseGeo;
    }

    public byte[] getBody() {
        return body;
    }

    public List<HistoryLocation> getHistory() {
        return history;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setUseLbs(boolean useLbs) {
        this.useLbs = useLbs;
    }

    public LocationCallback getCallback() {
        return callback;
    }

    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * True when either this request asked for reverse geocoding or the global HeaderConfig setting
     * is on. It both adds the language parameter to the URL and becomes the reGeocode flag of the
     * body.
     */
    public boolean needLanguage() {
        return withReverseGeo || HeaderConfig.isLocationWithReverseGeo();
    }

    public boolean isUseLbs() {
        return useLbs;
    }

    public int getFixType() {
        return fixType;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public String getVersion() {
        return version;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public int getResultType() {
        return resultType;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
