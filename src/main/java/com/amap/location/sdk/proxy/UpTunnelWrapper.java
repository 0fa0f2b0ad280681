/*
 * Delegates every IUpTunnel call to the TraceUploader singleton. The four reportEvent overloads
 * also write a "code@body" line through ALLog.s with tag "upwrap" after delegating, so if the
 * delegate throws, nothing is logged. The other methods pass straight through.
 */
package com.amap.location.sdk.proxy;

import com.amap.location.sdk.uptunnel.TraceUploader;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;

public class UpTunnelWrapper implements IUpTunnel {

    private final IUpTunnel delegate;

    public UpTunnelWrapper() {
        delegate = TraceUploader.getInstance();
    }

    /**
     * Null or empty data gives "null", and a decoding exception also leaves "null". Bytes are
     * decoded with the platform default charset; for example, event 110131 with bytes "abc" gives
     * "110131@abc".
     */
    private String buildLogMessage(int eventCode, byte[] data) {
        String body = "null";
        try {
            if (data != null && data.length > 0) {
                body = new String(data);
            }
        } catch (final Exception ignored) {
        }

        String message = eventCode + "@" + body;

        return message;
    }

    @Override
    public void addCount(int eventCode) {
        delegate.addCount(eventCode);
    }

    @Override
    public void execCMD(JSONObject cmdObj) {
        delegate.execCMD(cmdObj);
    }

    @Override
    public long getTableSize(int tableID) {
        return delegate.getTableSize(tableID);
    }

    @Override
    public void reportBlockData(int fileId, byte[] data) {
        delegate.reportBlockData(fileId, data);
    }

    @Override
    public void reportBlockData(int fileId, byte[] data, String uploadLevel) {
        delegate.reportBlockData(fileId, data, uploadLevel);
    }

    @Override
    public void reportEvent(int eventCode, byte[] data) {
        delegate.reportEvent(eventCode, data);
        final String message = buildLogMessage(eventCode, data);
        ALLog.s("upwrap", message);
    }

    @Override
    public void reportEvent(int eventCode, byte[] data, int ownerId) {
        delegate.reportEvent(eventCode, data, ownerId);
        final String message = buildLogMessage(eventCode, data);
        ALLog.s("upwrap", message);
    }

    /**
     * Only the event code and body appear in the log line; requestId here and ownerId in the other
     * overloads are not logged.
     */
    @Override
    public void reportEvent(int eventCode, byte[] data, String requestId) {
        delegate.reportEvent(eventCode, data, requestId);
        final String message = buildLogMessage(eventCode, data);
        ALLog.s("upwrap", message);
    }

    @Override
    public void reportEvent(int eventCode, byte[] data, String requestId, int ownerId) {
        delegate.reportEvent(eventCode, data, requestId, ownerId);
        final String message = buildLogMessage(eventCode, data);
        ALLog.s("upwrap", message);
    }

    @Override
    public void reportLog(int event, String line) {
        delegate.reportLog(event, line);
    }

    @Override
    public void uploadLogCmd() {
        delegate.uploadLogCmd();
    }
}
