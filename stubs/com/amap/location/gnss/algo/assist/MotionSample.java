// Stand-in for the location SDK's rotation-vector sample, which is not served.
package com.amap.location.gnss.algo.assist;

public class MotionSample {
    public final long timestamp;
    public final float[] values;
    /** the same array, under the name HeadingFilter reads */
    public final float[] quaternion;

    public MotionSample(long timestamp, float[] values) {
        this.timestamp = timestamp;
        this.values = values;
        this.quaternion = values;
    }
}
