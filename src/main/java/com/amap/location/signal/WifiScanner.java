/*
 * Runs Wi-Fi scanning and keeps the latest scan results, scan time and connected MAC for
 * snapshots. Control goes through handler messages: 0 registers the Wi-Fi and phone-status
 * listeners, scans and reads the connection; 1 unregisters, clears results and drops all pending
 * messages; 2 runs one scan. While scanning is enabled, each Wi-Fi callback requeues message 2
 * after the configured interval, so scans repeat as long as callbacks arrive. start and the stop
 * handler's clear-all take the write side of a read-write lock around handler calls, the other
 * senders take the read side, and a separate monitor guards the result list.
 */
package com.amap.location.signal;

import com.amap.location.collection.CollectConfig;
import com.amap.location.cache.SignalCacheFacade;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.signal.wifi.AmapWifiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class WifiScanner {

    /**
     * Guards scanResults and scanTime, shared between the Wi-Fi callback, unregisterListeners and
     * snapshot.
     */
    private final Object wifiLock = new Object();
    private AmapHandler handler;
    private List<AmapWifi> scanResults = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the last scanned result; 0 before any scan and after stop.
     */
    private long scanTime = 0L;
    private int scanInterval;
    /**
     * Comes from config.isFpsEnabled; when false no scan is started or requeued, but results
     * delivered by the platform are still recorded.
     */
    private boolean scanEnabled;
    private ReentrantReadWriteLock handlerLock;
    /**
     * Holds -1 whenever the platform reports no connection info.
     */
    private long connectedMac = -1L;
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        public long getAction() {
            return 16L;
        }

        public void onChange(long action, JSONObject extras) {
            if (action == this.getAction()) {
                // The refresh is posted so it runs on the handler's looper rather than in the
                // status callback.
                handler.post(new Runnable() {
                    public void run() {
                        refreshConnectionInfo();
                    }
                });
            }
        }
    };
    private AmapWifiListener wifiListener = new AmapWifiListener() {
        public void onWifiInfoChanged(List<AmapWifi> wifis, boolean scanned) {
            try {
                // Only scanned results replace the list; other callbacks keep the previous list
                // and timestamp.
                if (scanned) {
                    synchronized (wifiLock) {
                        AgeEstimatorManager.getInstance().updateWifi(wifis);
                        scanTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                        // Clearing and refilling keeps the same list instance, which snapshot
                        // copies under the same lock.
                        scanResults.clear();
                        scanResults.addAll(wifis);
                        // The facade receives the internal list itself while the lock is still
                        // held.
                        SignalCacheFacade.updateWifi(scanResults);
                    }
                }

                if (scanEnabled) {
                    handlerLock.readLock().lock();

                    try {
                        // Removing first keeps a single pending scan; with an interval of 5000 ms
                        // the next scan starts 5 s after the latest callback.
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, scanInterval);
                    } finally {
                        handlerLock.readLock().unlock();
                    }
                }
            } catch (Throwable t) {
                ALLog.e("WifiScanner", t);
            }

        }
    };

    /**
     * Enable flag and interval are read from config once here and never refreshed.
     */
    public WifiScanner(CollectConfig.HotGridConfig config, AmapLooper looper) {
        this.scanEnabled = config.isFpsEnabled();
        this.scanInterval = config.getIntervalMs();
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new WifiScanHandler());
        this.handlerLock = new ReentrantReadWriteLock();
    }

    private void refreshConnectionInfo() {
        AmapWifi connectionInfo = AmapContext.getSignalManager().getWifi().getConnectionInfo();
        this.connectedMac = connectionInfo != null ? connectionInfo.mac : -1L;
        // The age estimator receives the connection info even when it is null.
        AgeEstimatorManager.getInstance().updateWifi(connectionInfo);
    }

    private void registerListeners() {
        AmapContext.getSignalManager().getWifi().addWifiChangedListener(this.wifiListener, this.handler.getLooper());
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(this.phoneStatListener, this.handler.getLooper());
    }

    private void unregisterListeners() {
        synchronized (this.wifiLock) {
            // Clearing under the lock means a snapshot taken after stop returns an empty list with
            // timestamp 0.
            this.scanTime = 0L;
            List<AmapWifi> results = this.scanResults;
            if (results != null) {
                results.clear();
            }
        }

        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this.phoneStatListener);
        AmapContext.getSignalManager().getWifi().removeWifiChangedListener(this.wifiListener);
    }

    private void startScan() {
        if (this.scanEnabled) {
            // No scan is requested while Wi-Fi is off; a failing scan request is logged and
            // ignored.
            if (AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
                try {
                    AmapContext.getSignalManager().getWifi().startScan();
                } catch (Exception e) {
                    ALLog.e("WifiScanner", e);
                }
            }
        }
    }

    public void start() {
        // Holding the write lock makes this send wait for any read-locked send or removal in
        // progress and keeps those out while message 0 is queued.
        this.handlerLock.writeLock().lock();

        try {
            this.handler.sendMessage(0);
        } finally {
            this.handlerLock.writeLock().unlock();
        }

    }

    public void stop() {
        this.handlerLock.readLock().lock();

        try {
            this.handler.sendMessage(1);
        } finally {
            this.handlerLock.readLock().unlock();
        }

    }

    public void scheduleScan() {
        this.handlerLock.readLock().lock();

        try {
            // Any pending message 2, delayed or not, counts, so calling this while a scan is
            // already queued adds nothing.
            if (!this.handler.hasMessages(2)) {
                this.handler.sendMessage(2);
            }
        } finally {
            this.handlerLock.readLock().unlock();
        }

    }

    public void cancelScan() {
        this.handlerLock.readLock().lock();

        try {
            // This clears only scans already queued; a later Wi-Fi callback with scanning enabled
            // queues message 2 again.
            this.handler.removeMessages(2);
        } finally {
            this.handlerLock.readLock().unlock();
        }

    }

    public long getConnectedMac() {
        return this.connectedMac;
    }

    public boolean isWifiAvailable() {
        // Counts as available when Wi-Fi is on or scanning stays available while it is off.
        return AmapContext.getSignalManager().getWifi().isWifiEnabled()
                || AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable();
    }

    /**
     * Returns a new list, so callers can keep it after later scans; when there are no results it
     * comes back empty with timestamp 0.
     */
    public WifiSnapshot snapshot() {
        WifiSnapshot result = new WifiSnapshot();
        synchronized (this.wifiLock) {
            List<AmapWifi> results = this.scanResults;
            if (results == null) {
                return result;
            }

            result.wifis.addAll(results);
            result.timestamp = this.scanTime;
            return result;
        }
    }

    public final class WifiScanHandler implements OnHandleMessage {
        private WifiScanHandler() {
        }

        // 0: start, 1: stop, 2: scan
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Every branch is wrapped, so a failing registration or scan is logged rather than
            // thrown into the handler's looper.
            try {
                switch (what) {
                    case 0:
                        registerListeners();
                        startScan();
                        refreshConnectionInfo();
                        break;
                    case 1:
                        unregisterListeners();
                        // The write lock keeps read-locked senders from queueing new messages
                        // while everything pending is removed.
                        handlerLock.writeLock().lock();

                        try {
                            handler.removeCallbacksAndMessages(null);
                        } finally {
                            handlerLock.writeLock().unlock();
                        }
                        break;
                    case 2:
                        startScan();
                        break;
                    default:
                        break;
                }

            } catch (Throwable t) {
                ALLog.e("WifiScanner", t);
            }
        }
    }

    /**
     * Plain holder filled by snapshot; fields are package-private for callers in this package.
     */
    public static class WifiSnapshot {
        long timestamp;
        List<AmapWifi> wifis = new ArrayList<>();
    }
}
