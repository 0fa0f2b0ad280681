// Stand-in for the location core's live settings (not served): the host's spec when given, else defaults.
package com.amap.location.core;

public class LocatorSettings implements LocatorSettingsSpec {
    public LocatorSettingsSpec spec;

    @Override public boolean isEnabled() { return spec == null || spec.isEnabled(); }

    @Override public long getMinInterval() { return spec == null ? 0 : spec.getMinInterval(); }

    @Override public boolean isForceUpload() { return spec != null && spec.isForceUpload(); }

    @Override public int getMaxCount() { return spec == null ? 6 : spec.getMaxCount(); }

    @Override public int getTimeoutSecs() { return spec == null ? 8 : spec.getTimeoutSecs(); }

    @Override public int getRetryLimit() { return spec == null ? 10 : spec.getRetryLimit(); }

    @Override public int getBatchSize() { return spec == null ? 5 : spec.getBatchSize(); }

    @Override public int getCapacity() { return spec == null ? 100 : spec.getCapacity(); }

    @Override public boolean isCollectWifi() { return spec != null && spec.isCollectWifi(); }

    @Override public float getConfidence() { return spec == null ? 0.95f : spec.getConfidence(); }

    @Override public int getMinCellCount() { return spec == null ? 100 : spec.getMinCellCount(); }

    @Override public float getRadiusLimit() { return spec == null ? 1000f : spec.getRadiusLimit(); }

    @Override public int getMaxAgeSecs() { return spec == null ? 60 : spec.getMaxAgeSecs(); }

    @Override public int getMaxCellCount() { return spec == null ? 16 : spec.getMaxCellCount(); }

    @Override public boolean isUseNetwork() { return spec != null && spec.isUseNetwork(); }

    public int getMaxWifiCount() { return getMaxCount(); }

    public int getMaxAgeSeconds() { return getMaxAgeSecs(); }

    public int getOfflineMaxAge() { return getMaxAgeSecs(); }
}
