/*
 * Schedules offline data downloads and data uploads on a dedicated handler thread. Each attempt is
 * gated on config readiness, peak-time windows, network type and several switches. start() builds
 * the thread and blocks until its handler exists, then queues the first start, check, retry-check
 * and upload messages; later attempts are queued by the phone-status listener or by the Downloader
 * callbacks. handlerLock guards the shared handler field: senders hold the read lock, while stop()
 * takes the write lock to null it before queuing the message that quits the looper. pause() and
 * resume() toggle paused and queue messages that remove or re-add the status listener.
 */
package com.amap.location.offline2;

import com.amap.location.core.LocatorConfig;
import com.amap.location.core.LocatorSettingsSpec;
import com.amap.location.core.cell.CellHelper;
import com.amap.location.core.offline.cache.CacheManager;
import com.amap.location.core.store.LocationStore;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.PeakTimesHelper;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class OfflineScheduler {
    private static final String TAG = "OfflineDownloader";
    /**
     * Message codes handled by OfflineHandler: MSG_CHECK may try both download modes,
     * MSG_REQUEST_BY_LIMIT tries only mode 1, and MSG_CHECK_RETRY asks CacheManager to check for
     * updates.
     */
    private static final int MSG_CHECK = 1;
    private static final int MSG_REQUEST_BY_LIMIT = 2;
    private static final int MSG_START = 0;
    private static final int MSG_STOP = 4;
    private static final int MSG_UPLOAD = 3;
    private static final int MSG_PAUSE = 7;
    private static final int MSG_REUSME = 6;
    private static final int MSG_CHECK_RETRY = 5;
    private LocatorSettingsSpec signalState;
    private AmapHandler handler;
    private LocatorConfig config;
    private Downloader downloader;

    /**
     * Set by pause() and cleared by resume(); while set, the Downloader callbacks return without
     * scheduling anything.
     */
    private boolean paused;

    /**
     * postDownloadTasks, onDownloadReady and the looper-prepared callback hold the read lock while
     * posting, and stop() takes the write lock, so no post can land between stop() reading handler
     * and clearing it.
     */
    private ReentrantReadWriteLock handlerLock = new ReentrantReadWriteLock();
    /**
     * Used only to wake start() once the worker thread has assigned handler.
     */
    private Object handlerMonitor = new Object();

    /**
     * Read from shared preferences and may be null; it is passed unchanged to hitPeakTimes.
     */
    private int[][] peakTimes;
    /**
     * Passed to getDelayRadomTime, whose result plus 10000 ms forms the startup and peak-time
     * deferral delays.
     */
    private int randomDelay;
    private long lastRunTime; // 上次运行的开机以来的时间
    
    /**
     * Reacts only to action 4 by rescheduling a check and retry-check with no delay.
     */
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        @Override
        public long getAction() {
            return 4L;
        }

        @Override
        public void onChange(long event, JSONObject data) {
            if (event == getAction()) {
                // 防刷新
                if (AmapContext.getPlatformStatus().getElapsedRealtime() - lastRunTime < 10000L) {
                    return;
                }
                postDownloadTasks(0);
            }
        }
    };

    /**
     * Loads the peak-time settings and creates the Downloader, whose listener feeds results back
     * into this scheduler's handler.
     */
    public OfflineScheduler(LocatorConfig config, LocatorSettingsSpec coreState) {
        this.config = config;
        this.signalState = coreState;
        this.peakTimes = PeakTimesHelper.getPeakTimesFromSp("offline_peaktime_key");
        this.randomDelay = PeakTimesHelper.getDelayRandomTimeFromSp("offline_randomtime_key");
        // Logs only when a peak window or random delay was actually stored.
        if (this.peakTimes != null || this.randomDelay != 0) {
            ALLog.i(TAG, "offline peaktime:" + Arrays.deepToString(peakTimes) + ",random"+ randomDelay);
        }
        this.downloader = new Downloader(this.config, this.signalState, new Downloader.DownloadListener() {
            @Override
            public void onDownloadReady() {
                if (paused) {
                    return;
                }

                // Holding the read lock keeps stop() from nulling handler between the null check
                // and the send.
                handlerLock.readLock().lock();

                try {
                    if (handler != null) {
                        // Removing first collapses repeated ready callbacks into a single queued
                        // request.
                        handler.removeMessages(MSG_REQUEST_BY_LIMIT);
                        handler.sendMessage(MSG_REQUEST_BY_LIMIT);
                    }
                } finally {
                    handlerLock.readLock().unlock();
                }
            }

            @Override
            public void onRequestLimit(long limit) {
                if (paused) {
                    return;
                }
                //被限流的时候
                ALLog.i(TAG, "request by limit:" + limit);
                // The limit becomes the delay for both the check and retry-check messages.
                postDownloadTasks(limit);
            }
        });
    }

    /**
     * Replaces any queued MSG_CHECK and MSG_CHECK_RETRY with fresh ones delayed by limit. For
     * example, 30000 pushes both 30000 ms out and 0 makes them due at once. Does nothing once
     * stop() has cleared handler.
     */
    private void postDownloadTasks(long limit) {
        handlerLock.readLock().lock();
        try {
            if (this.handler != null) {
                // 防刷新
                handler.removeMessages(MSG_CHECK);
                handler.sendEmptyMessageDelayed(MSG_CHECK, limit);
                handler.removeMessages(MSG_CHECK_RETRY);
                handler.sendEmptyMessageDelayed(MSG_CHECK_RETRY, limit);
            }
        } finally {
            handlerLock.readLock().unlock();
        }
    }

    /**
     * Mode 0 needs network type 2, offline download enabled, and CellHelper not reporting a limit.
     */
    private boolean canDownloadOffline(int netType) {
        return signalState.isOfflineDownloadEnabled()
                && netType == 2
                && !CellHelper.isLimited();
    }

    /**
     * Any network type other than 1 or 2 is refused.
     */
    private boolean canDownloadOnNetwork(int netType) {
        if (netType == 2) {
            return CellHelper.isSwitchOn(signalState.getDownloadSwitch());
        }

        if (netType == 1) {
            // 网络类型为1时还需用户开关允许
            boolean result = CellHelper.isSwitchOn(signalState.getDownloadSwitch()) && CellHelper.isUserSwitchOn(signalState.getUserSwitch());
            if (result) {
                // The counter is bumped only when a type-1 download is allowed.
                UpTunnel.addCount(100052);
            }
            return result;
        }

        return false;
    }

    /**
     * Runs on the worker for MSG_CHECK. It checks in this order: busy downloader, readiness, peak
     * window, then mode 0 before mode 1.
     */
    private void checkAndDownload() {
        if (downloader.isBusy()) {
            return;
        }

        if (!isDownloadReady()) {
            return;
        }

        int netType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        // In a peak window only MSG_CHECK is re-queued, after the random delay plus 10000 ms, and
        // no download is attempted now.
        if (PeakTimesHelper.hitPeakTimes(AmapContext.getPlatformStatus().getCurrentTimeMillis(), peakTimes)) {
            handler.removeMessages(MSG_CHECK);
            handler.sendEmptyMessageDelayed(MSG_CHECK, PeakTimesHelper.getDelayRadomTime(randomDelay) + 10000L);
            ALLog.i(TAG, "Offline 首次下载命中高峰时刻..");
            return;
        }
        // Because of else-if, mode 0 wins whenever both checks would pass. canDownloadOnNetwork,
        // and its counter, runs only when mode 0 is refused.
        if (canDownloadOffline(netType)) {
            downloader.download((byte) 0, netType);
        } else if (canDownloadOnNetwork(netType)) {
            downloader.download((byte) 1, netType);
        }
    }

    /**
     * Runs for MSG_REQUEST_BY_LIMIT. Unlike checkAndDownload, it tests the peak window before busy
     * and readiness, re-queues its own message type, and only tries mode 1.
     */
    private void scheduleOfflineCheck() {
        if (PeakTimesHelper.hitPeakTimes(AmapContext.getPlatformStatus().getCurrentTimeMillis(), peakTimes)) {
            handler.removeMessages(MSG_REQUEST_BY_LIMIT);
            handler.sendEmptyMessageDelayed(MSG_REQUEST_BY_LIMIT, PeakTimesHelper.getDelayRadomTime(randomDelay) + 10000L);
            ALLog.i(TAG, "Offline 命中高峰时刻..");
            return;
        }

        int netType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
        // Short-circuit order means canDownloadOnNetwork and its counter run only when the
        // downloader is idle and the config and state are ready.
        if (!downloader.isBusy() && isDownloadReady() && canDownloadOnNetwork(netType)) {
            downloader.download((byte) 1, netType);
        }
    }

    /**
     * False if either config or signalState is null, config is disabled, or the state is not
     * ready.
     */
    private boolean isDownloadReady() {
        return this.config != null && this.config.enabled// 配置
                && this.signalState != null && this.signalState.isReady();
    }

    /**
     * Returns only after the worker's looper callback has assigned handler.
     */
    public void start() {
        AmapContext.getHandlerThreadManager().createHandlerThread(TAG, 10, new OnLooperPrepared() {
            @Override
            public void onAmapLooperPrepared(AmapLooper looper) {
                // handler is assigned before the notify so the waiting loop in start() sees it
                // non-null.
                handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OfflineHandler(looper));
                synchronized (handlerMonitor) {
                    handlerMonitor.notify();
                }
                lastRunTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                handlerLock.readLock().lock();
                try {
                    if (handler != null) {
                        AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
                        handler.removeMessages(MSG_START);
                        // MSG_START and MSG_CHECK each get their own random delay plus 10000 ms,
                        // while MSG_UPLOAD fires after 15000 ms and MSG_CHECK_RETRY after 60000
                        // ms.
                        handler.sendEmptyMessageDelayed(MSG_START, PeakTimesHelper.getDelayRadomTime(randomDelay) + 10000L);
                        handler.removeMessages(MSG_CHECK_RETRY);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_RETRY, 60000L);
                        //首次下载
                        handler.removeMessages(MSG_CHECK);
                        handler.sendEmptyMessageDelayed(MSG_CHECK, PeakTimesHelper.getDelayRadomTime(randomDelay) + 10000L);
                        handler.removeMessages(MSG_UPLOAD);
                        handler.sendEmptyMessageDelayed(MSG_UPLOAD, 15000L);
                    }
                } finally {
                    handlerLock.readLock().unlock();
                }
            }
        }).start();

        // 等待工作线程创建好handler
        synchronized (handlerMonitor) {
            // The loop re-tests handler after every wake-up. An interrupt is logged and waiting
            // resumes, so start() cannot return before handler is set.
            while (handler == null) {
                try {
                    handlerMonitor.wait();
                } catch (InterruptedException e) {
                    ALLog.d(e);
                }
            }
        }
    }

    /**
     * Taking the write lock waits for any sender holding the read lock. Afterwards handler is
     * null, so the posting paths that check it do nothing.
     */
    public void stop() {
        AmapHandler tmpHandler = null;
        this.handlerLock.writeLock().lock();
        try {
            tmpHandler = this.handler;
            this.handler = null;
        } finally {
            this.handlerLock.writeLock().unlock();
        }
        if (tmpHandler != null) {
            // Clearing the queue first means nothing still pending runs before MSG_STOP shuts the
            // worker down.
            tmpHandler.removeCallbacksAndMessages(null);
            tmpHandler.sendMessage(MSG_STOP);
        }
    }

    /**
     * Queues MSG_PAUSE only on a transition from running to paused; repeated calls return early.
     */
    public void pause() {
        if (paused) {
            return;
        }
        if (this.handler != null) {
            this.handler.sendMessage(MSG_PAUSE);
        }
        paused = true;
    }

    /**
     * Queues MSG_REUSME only on a transition from paused to running.
     */
    public void resume() {
        if (!paused) {
            return;
        }
        if (this.handler != null) {
            this.handler.sendMessage(MSG_REUSME);
        }
        paused = false;
    }

    /**
     * Dispatches all scheduler messages on the worker thread. It keeps the looper so MSG_STOP can
     * quit it.
     */
    public final class OfflineHandler implements OnHandleMessage {
        private AmapLooper looper;

        public OfflineHandler(AmapLooper looper) {
            this.looper = looper;
        }

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            try {
                switch (what) {
                    case MSG_START:
                        // MSG_START is queued only from start(), so if readiness fails here this
                        // scheduler does not start LocationStore later.
                        if (!isDownloadReady()) {
                            break;
                        }
                        LocationStore.getInstance().start();
                        break;
                    case MSG_CHECK:
                        checkAndDownload();
                        break;
                    case MSG_REQUEST_BY_LIMIT:
                        scheduleOfflineCheck();
                        break;
                    case MSG_UPLOAD:
                        if (!isDownloadReady()) {
                            break;
                        }
                        // Collected data is uploaded only when both the flag and switch allow it.
                        // Data and pending uploads run whenever the config and state are ready.
                        if (signalState.isCollectUploadEnabled() && CellHelper.isCollectSwitchOn(signalState.getCollectUploadSwitch())) {
                            CacheManager.getInstance().uploadCollected();
                        }
                        CacheManager.getInstance().uploadData();
                        CacheManager.getInstance().uploadPending();
                        break;
                    // Unregisters the status listener and quits the looper, ending the worker
                    // thread's message processing.
                    case MSG_STOP:
                        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
                        if (looper != null) {
                            looper.quit();
                        }
                        break;
                    // After the retry check it falls into default's break. The check runs only
                    // when CellHelper asks for one and the config and state are ready.
                    case MSG_CHECK_RETRY:
                        if (CellHelper.needsRetryCheck() && isDownloadReady()) {
                            CacheManager.getInstance().checkUpdate();
                        }
                    default:
                        break;
                    // Pausing only detaches the listener; already queued messages still run.
                    case MSG_PAUSE:
                        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
                        break;
                    // Re-attaches the listener on the worker looper, unless stop() has already
                    // cleared handler.
                    case MSG_REUSME:
                        if (handler != null) {
                            AmapContext.getSignalManager().getPhoneStat().addStatusListener(phoneStatListener, handler.getLooper());
                        }
                        break;
                }
            } catch (Throwable e) {
                // Catching Throwable logs a failing message instead of letting it propagate out of
                // handleMessage.
                ALLog.e(TAG, e);
            }
        }
    }
}
