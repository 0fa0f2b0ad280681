// Stand-in for the location SDK's rotation-vector sample, which is not served.
package com.amap.location.gnss.algo.assist;

public class MotionSample {
    public final long timestamp;
    public final float[] quaternion;

    public MotionSample(long timestamp, float[] quaternion) {
        this.timestamp = timestamp;
        this.quaternion = quaternion;
    }
}
