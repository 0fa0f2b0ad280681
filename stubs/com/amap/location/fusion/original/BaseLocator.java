// Stand-in for the SDK's base of the original locators (not served): an AbstractLocator whose lifecycle
// hooks default to nothing, with the request interval its subclasses read.
package com.amap.location.fusion.original;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.location.AbstractLocator;

public abstract class BaseLocator extends AbstractLocator {
    private long interval = 1000L;

    public long getMinTime() { return interval; }

    public long getInterval() { return interval; }

    public void setInterval(long interval) { this.interval = interval; }

    public void onNetworkLocation(AmapLocation location) { }

    public void setHighFrequency(boolean high) { }

    public void resume() { }

    public void pause() { }

    public void onResume() { }

    public void onPause() { }

    public void setStandby(boolean standby) { }

    public void setInForeground(boolean inForeground) { }

    public void stopIfForeign(AmapLocation location) { }

    public void setLowPower(boolean lowPower) { }
}
