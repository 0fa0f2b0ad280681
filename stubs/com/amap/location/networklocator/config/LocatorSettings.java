// Stand-in for the network locator's installed settings (not served): plain values, set by the host.
package com.amap.location.networklocator.config;

import com.amap.location.core.LocatorSettingsSpec;

public class LocatorSettings implements LocatorSettingsSpec {
    public boolean enabled = true;
    public long minInterval;
    public boolean forceUpload;
    public int maxCount = 6;
    public int timeoutSecs = 8;
    public int retryLimit = 10;
    public int batchSize = 5;
    public int capacity = 100;
    public boolean collectWifi;
    public float confidence = 0.95f;
    public int minCellCount = 100;
    public float radiusLimit = 1000f;
    public int maxAgeSecs = 60;
    public int maxCellCount = 16;
    public boolean useNetwork;

    @Override public boolean isEnabled() { return enabled; }

    @Override public long getMinInterval() { return minInterval; }

    @Override public boolean isForceUpload() { return forceUpload; }

    @Override public int getMaxCount() { return maxCount; }

    @Override public int getTimeoutSecs() { return timeoutSecs; }

    @Override public int getRetryLimit() { return retryLimit; }

    @Override public int getBatchSize() { return batchSize; }

    @Override public int getCapacity() { return capacity; }

    @Override public boolean isCollectWifi() { return collectWifi; }

    @Override public float getConfidence() { return confidence; }

    @Override public int getMinCellCount() { return minCellCount; }

    @Override public float getRadiusLimit() { return radiusLimit; }

    @Override public int getMaxAgeSecs() { return maxAgeSecs; }

    @Override public int getMaxCellCount() { return maxCellCount; }

    @Override public boolean isUseNetwork() { return useNetwork; }
}
