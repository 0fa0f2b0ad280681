// Stand-in for the location core's settings contract (not served): the limits the network and offline locators
// read. The offline switches default to on, the correction and log settings to their plain values.
package com.amap.location.core;

public interface LocatorSettingsSpec {
    boolean isEnabled();

    long getMinInterval();

    boolean isForceUpload();

    int getMaxCount();

    int getTimeoutSecs();

    int getRetryLimit();

    int getBatchSize();

    int getCapacity();

    boolean isCollectWifi();

    float getConfidence();

    int getMinCellCount();

    float getRadiusLimit();

    int getMaxAgeSecs();

    int getMaxCellCount();

    boolean isUseNetwork();

    default boolean isReady() { return isEnabled(); }

    default boolean getUserSwitch() { return true; }

    default boolean getDownloadSwitch() { return true; }

    default boolean getCollectUploadSwitch() { return true; }

    default boolean isOfflineDownloadEnabled() { return true; }

    default boolean isCollectUploadEnabled() { return true; }

    default float getCorrectAccuracyLimit() { return getRadiusLimit(); }

    default boolean isLogReportEnabled() { return false; }
}
