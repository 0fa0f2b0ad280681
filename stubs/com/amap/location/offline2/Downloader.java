// Stand-in for the offline data downloader (not served; the offline data server cannot be had). A request is
// counted and answered at once with no data, so the scheduler never waits on it.
package com.amap.location.offline2;

import com.amap.location.core.LocatorConfig;
import com.amap.location.core.LocatorSettingsSpec;

public class Downloader {
    private final DownloadListener listener;
    private int requests;

    public Downloader(LocatorConfig config, LocatorSettingsSpec state, DownloadListener listener) {
        this.listener = listener;
    }

    public void download(byte type, int netType) { requests++; }

    public boolean isBusy() { return false; }

    public int getRequests() { return requests; }

    public interface DownloadListener {
        void onDownloadReady();

        void onRequestLimit(long limit);
    }
}
