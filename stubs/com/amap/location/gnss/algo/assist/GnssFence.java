package com.amap.location.gnss.algo.assist;

import com.amap.location.gnss.ThreeDmaDetector;
import com.amap.location.support.fence.RectangleFence;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's GNSS fence (not served): a rectangle read the way ThreeDmaDetector's
 * ModelFence reads one; the fence text itself is its id. A parsed fence is ready at once,
 * with the session's default thresholds and no motion samples.
 */
public class GnssFence extends RectangleFence {
    public String md5Id = "";
    public String fenceId = "";
    public boolean ready;
    public String reportInfo = "";
    public double[] thresholds = {-0.75, 30.0};
    public List<MotionSample> results = new ArrayList<>();

    public GnssFence(RectangleFence area) {
        super(area.mLittleLat, area.mLittleLng, area.mBigLat, area.mBigLng);
    }

    public static GnssFence parse(String text) {
        ThreeDmaDetector.ModelFence area = ThreeDmaDetector.ModelFence.fromString(text);
        if (area == null) {
            return null;
        }
        GnssFence fence = new GnssFence(area);
        fence.fenceId = text;
        fence.reportInfo = area.toString();
        fence.ready = true;
        return fence;
    }
}
