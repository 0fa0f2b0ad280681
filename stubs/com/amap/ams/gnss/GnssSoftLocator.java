// Stand-in for the soft-RTK engine's locator (com.amap.ams.gnss, not served). Without the engine it solves nothing:
// it only keeps its running state, so it reports no fix.
package com.amap.ams.gnss;

import com.amap.location.support.location.AbstractLocator;

public class GnssSoftLocator extends AbstractLocator {
    private boolean running;

    @Override public void init() { }

    @Override public void release() { running = false; }

    @Override public boolean isRunning() { return running; }

    @Override public void startLocation() { running = true; }

    @Override public void stopLocation() { running = false; }
}
