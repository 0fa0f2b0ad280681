/*
 * Collects statistics events in a shared queue and, while a time-limited reporting window is open,
 * packs the newest of them into a size-capped bundle for upload. init must run first: it creates
 * the stats service whose context the bundle and event builders read, and it registers a config
 * listener whose metrics limit opens the window through enableDot. Events arrive through addEvent.
 * buildDotBundle lets hasPendingStats close an expired window, then buildBundle drains the queue
 * from its tail until the serialized size passes the cap. Several entry points synchronize on the
 * singleton.
 */
package com.xiaomi.push;

import com.xiaomi.push.service.ConfigManager;
import com.xiaomi.push.service.XMPushService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import app.logging.LogUtil;

public class DotManager {

    public StatsService statsService;
    public String configName;
    public long dotStartTime;
    public int dotDurationMs;
    public boolean dotEnabled = false;
    public StatsQueue statsQueue = StatsQueue.getInstance();

    public static class Holder {
        /**
         * The JVM builds this once, when Holder is first touched by getInstance, so every caller
         * shares one queue and window.
         */
        public static final DotManager INSTANCE = new DotManager();
    }

    public static DotManager getInstance() {
        return Holder.INSTANCE;
    }

    public static StatsService getStatsService() {
        DotManager dotManager = getInstance();
        // Locks the same object that the synchronized init uses, so a caller sees the statsService
        // that init assigned.
        synchronized (dotManager) {
            return dotManager.statsService;
        }
    }

    public synchronized void addEvent(StatsEvent statsEvent) {
        statsQueue.add(statsEvent);
    }

    public final void checkDotExpired() {
        // The window closes once more than dotDurationMs has passed. For example, with a start of
        // 1000 and a duration of 5000 it closes when the clock reads 6001.
        if (dotEnabled && System.currentTimeMillis() - dotStartTime > dotDurationMs) {
            dotEnabled = false;
            dotStartTime = 0L;
        }
    }

    public void enableDot(int durationSeconds) {
        // Multiplying in long arithmetic keeps large second counts from overflowing before the
        // cap. For example, 30 becomes 30000 ms, and 1,000,000 s is capped to 604,800,000 ms.
        int durationMillis = (int) Math.min(durationSeconds * 1000L, 604800000L);
        // 不让自己上传的太厉害，最多 7 天
        if (durationMillis > 604800000) {
            durationMillis = 604800000;
        }
        // 有效数字，且时长变更或尚未启用
        if (durationSeconds > 0 && (dotDurationMs != durationMillis || !dotEnabled)) {
            dotEnabled = true;
            dotStartTime = System.currentTimeMillis();
            dotDurationMs = durationMillis;
            LogUtil.verbose("enable dot duration = " + durationMillis + " start = " + dotStartTime);
        }
    }

    public synchronized StatsBundle buildDotBundle() {
        if (!hasPendingStats()) {
            return null;
        }
        // The size cap is 750 on Wi-Fi and 375 otherwise. statsService must already exist, which
        // requires init to have run.
        return buildBundle(NetworkUtils.isWifiConnected(statsService.context) ? 750 : 375);
    }

    public synchronized StatsEvent createStatsEvent() {
        StatsEvent statsEvent = new StatsEvent();
        statsEvent.setNetworkName(NetworkUtils.getNetworkName(statsService.context));
        statsEvent.channelId = 0;
        statsEvent.type = 1;
        // Stores whole seconds since the epoch, truncated to an int.
        statsEvent.setTime((int) (System.currentTimeMillis() / 1000));
        return statsEvent;
    }

    public final StatsEvent toStatsEvent(StatsQueue.Item item) {
        // Type 0 items carry a ready event, or yield null if the payload is something else. Any
        // other type becomes a counter event whose subValue is the item type.
        if (item.type == 0) {
            Object object = item.payload;
            return object instanceof StatsEvent ? (StatsEvent) object : null;
        } else {
            StatsEvent createStatsEvent = createStatsEvent();
            createStatsEvent.setType(StatsKey.CHANNEL_STATS_COUNTER.getValue());
            createStatsEvent.setSubValue(item.type);
            createStatsEvent.setAnnotation(item.annotation);
            return createStatsEvent;
        }
    }

    // Adds queued events, newest first, until the serialized size passes maxSize.
    public final StatsBundle buildBundle(int maxSize) {
        StatsBundle statsBundle;
        List<StatsEvent> events = new ArrayList<>();
        statsBundle = new StatsBundle(configName, events);
        // The operator name is added only when not on Wi-Fi.
        if (!NetworkUtils.isWifiConnected(statsService.context)) {
            statsBundle.setOperator(DeviceInfo.getOperatorName(statsService.context));
        }
        LimitedOutputStream appLimitOutputStream = new LimitedOutputStream(maxSize);
        Protocol protocolWriter = new CompactProtocol.Factory().getProtocol(appLimitOutputStream);

        try {
            // The bundle's own fields are written first so their bytes count toward maxSize. A
            // serialization failure here is ignored.
            statsBundle.write(protocolWriter);
        } catch (SerializationException e) {
        }

        LinkedList<StatsQueue.Item> items = statsQueue.getItems();
        // Any exception ends the loop, and the bundle is returned with the events gathered so far.
        try {
            while (items.size() > 0) {
                StatsEvent toStatsEvent = toStatsEvent(items.getLast());
                if (toStatsEvent != null) {
                    toStatsEvent.write(protocolWriter);
                }
                // The event that pushes the stream past the cap has been written but is neither
                // added nor removed, so it stays in the list for a later bundle. Items that
                // convert to null are removed without being added.
                if (appLimitOutputStream.getSize() > maxSize) {
                    break;
                }
                if (toStatsEvent != null) {
                    events.add(toStatsEvent);
                }
                items.removeLast();
            }
        } catch (NoSuchElementException | SerializationException e) {
        }

        return statsBundle;
    }

    public boolean hasPendingStats() {
        checkDotExpired();
        // The expiry check runs first, so a lapsed window reports nothing even while events are
        // queued.
        return dotEnabled && statsQueue.size() > 0;
    }

    public synchronized void init(XMPushService xMPushService) {
        statsService = new StatsService(xMPushService);
        configName = "";
        // A metrics message carrying a limit opens the window for that many seconds.
        ConfigManager.getInstance().addListener(new ConfigManager.Listener() {
            @Override
            public void onMetricsMessage(PushMessages.MetricsMessage metricsMessage) {
                if (metricsMessage.hasLimit()) {
                    DotManager.getInstance().enableDot(metricsMessage.getLimit());
                }
            }
        });
    }

    public boolean isDotEnabled() {
        return dotEnabled;
    }
}
