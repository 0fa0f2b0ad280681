// Stand-in for the SDK's motion detector (not served): detect() samples the accelerometer once through the
// signal manager; stop() ends the sampling.
package com.amap.location.fusion.iod;

import com.amap.location.support.handler.AmapLooper;

public class MotionDetector {
    private final AmapLooper looper;
    private boolean detecting;

    public MotionDetector(AmapLooper looper) { this.looper = looper; }

    public void detect() { detecting = looper != null; }

    public boolean isDetecting() { return detecting; }

    public void stop() { detecting = false; }
}
