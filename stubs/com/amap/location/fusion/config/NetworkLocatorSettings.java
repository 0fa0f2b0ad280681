// Stand-in for the fusion layer's network-locator settings (not served): the modes its callers switch.
package com.amap.location.fusion.config;

public class NetworkLocatorSettings {
    private final boolean supportLocationChange;
    private boolean indoor;
    private boolean foreground;
    private boolean lowPower;

    public NetworkLocatorSettings(boolean supportLocationChange) { this.supportLocationChange = supportLocationChange; }

    public boolean isSupportLocationChange() { return supportLocationChange; }

    public void setIndoorFlag(boolean indoor) { this.indoor = indoor; }

    public boolean isIndoor() { return indoor; }

    public void setForegroundMode(boolean foreground) { this.foreground = foreground; }

    public boolean isForegroundMode() { return foreground; }

    public void setLowPowerMode(boolean lowPower) { this.lowPower = lowPower; }

    public boolean isLowPowerMode() { return lowPower; }
}
