/*
 * Turns network and connection outcomes into statistics events and queues them on the DotManager
 * singleton. pollStatsBytes serializes the next pending bundle. Timed stats pair markStatStart
 * with markStatEnd through the shared StartTimes table, keyed by a category and key packed into
 * one int; the end call computes the elapsed milliseconds, emits the event and drops the entry.
 * Error paths classify an exception through ErrorHelper into a stats key and annotation. Where a
 * service context exists, they set subValue to 1 or 0 for network connectivity.
 */
package com.xiaomi.push;

import android.os.SystemClock;

import com.xiaomi.push.service.XMPushService;

import java.util.Hashtable;

import app.logging.LogUtil;

public class StatsReporter {

    public static final int pingRttKey;

    static {
        pingRttKey = StatsKey.PING_RTT.getValue();
    }

    public static byte[] pollStatsBytes() {
        DotManager dotManager = DotManager.getInstance();
        StatsBundle buildDotBundle = dotManager.buildDotBundle();
        // The bundle is null when the reporting window is closed or the queue is empty, and then
        // no bytes are returned.
        if (buildDotBundle != null) {
            return BundleSerializer.toBytes(buildDotBundle);
        }
        return null;
    }

    public static class StartTimes {
        /**
         * Shared between markStatStart and markStatEnd, both synchronized on StatsReporter, so a
         * start and its end cannot interleave.
         */
        public static Hashtable<Integer, Long> startTimes = new Hashtable<Integer, Long>();
    }

    public static void recordGslbResult(String host, int value, Exception exception) {
        StatsEvent createStatsEvent = DotManager.getInstance().createStatsEvent();
        if (DotManager.getStatsService() != null && DotManager.getStatsService().context != null) {
            createStatsEvent.setSubValue(NetworkUtils.isNetworkConnected(DotManager.getStatsService().context) ? 1 : 0);
        }
        // A positive value counts as a success and is recorded as the event value. Otherwise the
        // exception is classified, and a NullPointerException anywhere in that path drops the
        // event silently.
        if (value > 0) {
            createStatsEvent.setType(StatsKey.GSLB_REQUEST_SUCCESS.getValue());
            createStatsEvent.setHost(host);
            createStatsEvent.setValue(value);
            DotManager.getInstance().addEvent(createStatsEvent);
            return;
        }

        try {
            ErrorHelper.ErrorInfo errorInfo = ErrorHelper.classifyGslbResult(exception);
            createStatsEvent.setType(errorInfo.statsKey.getValue());
            createStatsEvent.setAnnotation(errorInfo.annotation);
            createStatsEvent.setHost(host);
            DotManager.getInstance().addEvent(createStatsEvent);
        } catch (NullPointerException ignore) {
        }
    }

    public static void recordGslbFailure(String host, Exception exception) {
        try {
            ErrorHelper.ErrorInfo errorInfo = ErrorHelper.classifyGslbFailure(exception);
            StatsEvent createStatsEvent = DotManager.getInstance().createStatsEvent();
            createStatsEvent.setType(errorInfo.statsKey.getValue());
            createStatsEvent.setAnnotation(errorInfo.annotation);
            createStatsEvent.setHost(host);
            if (DotManager.getStatsService() != null && DotManager.getStatsService().context != null) {
                createStatsEvent.setSubValue(NetworkUtils.isNetworkConnected(DotManager.getStatsService().context) ? 1 : 0);
            }
            DotManager.getInstance().addEvent(createStatsEvent);
        } catch (NullPointerException ignore) {
        }
    }

    // The category goes into the top byte, the key into the lower 24 bits.
    public static synchronized void markStatStart(int category, int key) {
        // The category fills the top byte. For example, category 1 and key 5 give 16,777,216 + 5 =
        // 16,777,221. Keys of 16777215 or more are refused so they cannot spill into the category
        // byte.
        if (key < 16777215) {
            StartTimes.startTimes.put(category << 24 | key, Long.valueOf(System.currentTimeMillis()));
        } else {
            LogUtil.warn("stats key should less than 16777215");
        }
    }

    public static long lastPingTime = 0L;

    public static void markPingStart() {
        // A new start is stored only when no ping has been recorded or more than 7,200,000 ms (two
        // hours) have passed. This gives at most one RTT sample per two hours, and elapsedRealtime
        // is unaffected by wall-clock changes.
        if (lastPingTime == 0 || SystemClock.elapsedRealtime() - lastPingTime > 7200000) {
            lastPingTime = SystemClock.elapsedRealtime();
            markStatStart(0, pingRttKey);
        }
    }

    public static void recordChannelCounter(int count) {
        StatsEvent createStatsEvent = DotManager.getInstance().createStatsEvent();
        createStatsEvent.setType(StatsKey.CHANNEL_STATS_COUNTER.getValue());
        createStatsEvent.setSubValue(count);
        DotManager.getInstance().addEvent(createStatsEvent);
    }

    public static void dispatchTask(XMPushService service, com.xiaomi.push.service.ClientManager.ClientInfo clientInfo) {
        new StatsTask(service, clientInfo).execute();
    }

    public static void recordStat(int channelId, int type, int value, String host, int subValue) {
        StatsEvent createStatsEvent = DotManager.getInstance().createStatsEvent();
        // The cast keeps only the low byte, so 300 becomes 44.
        createStatsEvent.setChannelId((byte) channelId);
        createStatsEvent.setType(type);
        createStatsEvent.setValue(value);
        createStatsEvent.setHost(host);
        createStatsEvent.setSubValue(subValue);
        DotManager.getInstance().addEvent(createStatsEvent);
    }

    public static synchronized void markStatEnd(int category, int key, String host, int subValue) {
        long currentTimeMillis = System.currentTimeMillis();
        // Must match the packing in markStatStart exactly, or the lookup misses and only a warning
        // is logged.
        int statKey = category << 24 | key;
        if (StartTimes.startTimes.containsKey(statKey)) {
            StatsEvent createStatsEvent = DotManager.getInstance().createStatsEvent();
            createStatsEvent.setType(key);
            // The value is the elapsed milliseconds. A start at 1000 and an end at 1250 record
            // 250.
            createStatsEvent.setValue((int) (currentTimeMillis - StartTimes.startTimes.get(statKey).longValue()));
            createStatsEvent.setHost(host);
            // A subValue of -1 or lower leaves the event's subValue unset.
            if (subValue > -1) {
                createStatsEvent.setSubValue(subValue);
            }
            DotManager.getInstance().addEvent(createStatsEvent);
            // Removing the entry means a second end for the same key finds nothing and only warns.
            StartTimes.startTimes.remove(statKey);
        } else {
            LogUtil.warn("stats key not found");
        }
    }

    public static void markPingEnd() {
        // Produces an event only when markPingStart actually stored a start inside its two-hour
        // throttle.
        markStatEnd(0, pingRttKey, null, -1);
    }

    public static void recordErrorStat(String host, Exception exception) {
        try {
            ErrorHelper.ErrorInfo errorInfo = ErrorHelper.classifyError(exception);
            StatsEvent createStatsEvent = DotManager.getInstance().createStatsEvent();
            createStatsEvent.setType(errorInfo.statsKey.getValue());
            createStatsEvent.setAnnotation(errorInfo.annotation);
            createStatsEvent.setHost(host);
            if (DotManager.getStatsService() != null && DotManager.getStatsService().context != null) {
                createStatsEvent.setSubValue(NetworkUtils.isNetworkConnected(DotManager.getStatsService().context) ? 1 : 0);
            }
            DotManager.getInstance().addEvent(createStatsEvent);
        } catch (NullPointerException e) {
        }
    }
}
