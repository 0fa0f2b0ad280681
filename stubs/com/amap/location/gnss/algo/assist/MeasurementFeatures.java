package com.amap.location.gnss.algo.assist;

import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

/**
 * Stand-in for the SDK's measurement features (not served): C/N0 statistics of one epoch.
 */
public class MeasurementFeatures {
    /** count, mean, max, min, standard deviation, count and share at or above thresholds[1] */
    public static double[] extract(List<AmapGnssMeasurement> measurements, double[] thresholds) {
        double[] out = new double[7];
        int n = measurements == null ? 0 : measurements.size();
        if (n == 0) {
            return out;
        }
        double strong = thresholds != null && thresholds.length > 1 ? thresholds[1] : 30.0;
        double sum = 0, sq = 0, max = -Double.MAX_VALUE, min = Double.MAX_VALUE;
        int above = 0;
        for (AmapGnssMeasurement m : measurements) {
            sum += m.cn0DbHz;
            sq += m.cn0DbHz * m.cn0DbHz;
            max = Math.max(max, m.cn0DbHz);
            min = Math.min(min, m.cn0DbHz);
            if (m.cn0DbHz >= strong) above++;
        }
        double mean = sum / n;
        out[0] = n;
        out[1] = mean;
        out[2] = max;
        out[3] = min;
        out[4] = Math.sqrt(Math.max(0, sq / n - mean * mean));
        out[5] = above;
        out[6] = above * 1.0 / n;
        return out;
    }

    /** 1 (open sky) when at least half the signals reach 30 dB-Hz, else 0 */
    public static int classify(List<AmapGnssMeasurement> measurements) {
        return extract(measurements, null)[6] >= 0.5 ? 1 : 0;
    }
}
