/*
 * Builds a 17-entry feature vector for one epoch of GNSS measurements. Each measurement's
 * pseudorange-rate uncertainty and received-SV-time uncertainty go, when below a cutoff, into
 * value-to-count TreeMaps. WeightedPercentiles turns each map into quantile values, and a spread
 * about one of them is computed here. The caller's last_info array carries the previous clock
 * discontinuity count and altitude between calls, so epochs must arrive in order with the same
 * array.
 */
package com.amap.location.gnss.algo.assist;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MeasurementStatistics {
    /**
     * Returns null below system version 26 or without measurements or clock. i == 0 marks the
     * first epoch, when both deltas stay 0; last_info needs at least two entries.
     */
    public static double[] computeFeatures(List<AmapGnssMeasurement> measurements, AmapGnssClock gnssClock, int i, AmapLocation location, double[] last_info){
        if(HeaderConfig.getSystemVersionInt() < 26 || measurements == null || gnssClock == null){
            return null;
        }
        double[] features = new double[17];
        double delta_count = 0;
        double delta_alt = 0;
        int hardwareClockDiscontinuityCount = gnssClock.hardwareClockDiscontinuityCount;
        if(i != 0){
            delta_count = Math.abs(hardwareClockDiscontinuityCount - last_info[0]);
            if(location != null){
                delta_alt = Math.abs(location.getAltitude() - last_info[1]);
            }
        }
        // Stored even on the first epoch so the next call has a base.
        last_info[0] = hardwareClockDiscontinuityCount;

        // Altitude is only replaced when a location is present, so delta_alt compares against the
        // last known altitude.
        if(location != null){
            last_info[1] = location.getAltitude();
        }
        // Each map counts how often an exact uncertainty value occurs, ordered by value.
        TreeMap<Double, Long> tree1 = new TreeMap();
        TreeMap<Double, Long> tree2 = new TreeMap();

        int count = 0;
        int num_doppler_sigma = 0;
        int num_feed_sigma = 0;

        // An empty list keeps zeros everywhere except entries 0, 13 and 14.
        if(measurements.size() == 0){
            features[0] = hardwareClockDiscontinuityCount;
            features[13] = delta_count;
            features[14] = delta_alt;
            return features;
        }
        for (AmapGnssMeasurement measurement : measurements) {
            count += 1;
            double doppler_sigma = measurement.pseudorangeRateUncertaintyMetersPerSecond;
            // Values at or above the cutoff are left out of the map but still counted in count,
            // which lowers features 15 and 16.
            if(doppler_sigma < 2.99e8){
                num_doppler_sigma += 1;
                if(tree1.containsKey(doppler_sigma)){
                    tree1.put(doppler_sigma, tree1.get(doppler_sigma) + 1);
                }else{
                    tree1.put(doppler_sigma, (long)1);
                }
            }
            double feed_sigma = measurement.receivedSvTimeUncertaintyNanos;
            if(feed_sigma < 9.99999999e8){
                num_feed_sigma += 1;
                if(tree2.containsKey(feed_sigma)){
                    tree2.put(feed_sigma, tree2.get(feed_sigma) + 1);
                }else{
                    tree2.put(feed_sigma, (long)1);
                }
            }
        }
        double doppler_q1 = 0.0;
        double doppler_q2 = 0.0;
        double doppler_q3 = 0.0;
        double doppler_s = 0.0;
        double doppler_q4 = 0.0;
        double doppler_q5 = 0.0;

        if(num_doppler_sigma > 0){
            // Entries 1, 3, 4, 5 and 6 of the returned list are taken, so it must hold at least
            // seven.
            List<Double> percentiles = WeightedPercentiles.computePercentiles(tree1, "0.25,0.5,0.75", "e");
            doppler_q1 = percentiles.get(1);
            doppler_q2 = percentiles.get(3);
            doppler_q3 = percentiles.get(4);
            doppler_q4 = percentiles.get(5);
            doppler_q5 = percentiles.get(6);
            double sum_r = 0.0;
            for (Map.Entry<Double, Long> peer : tree1.entrySet()) {
                double key = peer.getKey();
                long value = peer.getValue();
                // Count-weighted root mean square deviation about doppler_q2: values 1.0 twice and
                // 3.0 once with doppler_q2 = 1.0 give sqrt(4 / 3) ≈ 1.15.
                sum_r += Math.pow(key - doppler_q2, 2) * value;
            }
            doppler_s = Math.sqrt(sum_r/num_doppler_sigma);
        }
        double feed_q1 = 0.0;
        double feed_q2 = 0.0;
        double feed_q3 = 0.0;
        double feed_q4 = 0.0;
        double feed_q5 = 0.0;
        double feed_s = 0.0;

        if(num_feed_sigma > 0){
            List<Double> percentileList = WeightedPercentiles.computePercentiles(tree2, "0.25,0.5,0.75", "e");
            feed_q1 = percentileList.get(1);
            feed_q2 = percentileList.get(3);
            feed_q3 = percentileList.get(4);
            feed_q4 = percentileList.get(5);
            feed_q5 = percentileList.get(6);
            double sum_r = 0.0;
            for (Map.Entry<Double, Long> peer : tree2.entrySet()) {
                double key = peer.getKey();
                long value = peer.getValue();
                sum_r += Math.pow(key - feed_q2, 2) * value;
            }
            // Same spread for the time uncertainty, measured about feed_q2.
            feed_s = Math.sqrt(sum_r/num_feed_sigma);
        }

        // Layout: 0 discontinuity count; 1–6 the Doppler values with the spread at 3; 7–12 the
        // same for time uncertainty with the spread at 9; 13–14 the deltas; 15–16 the accepted
        // fractions.
        features[0] = hardwareClockDiscontinuityCount;
        features[1] = doppler_q1;
        features[2] = doppler_q2;
        features[3] = doppler_s;
        features[4] = doppler_q3;
        features[5] = doppler_q4;
        features[6] = doppler_q5;
        features[7] = feed_q1;
        features[8] = feed_q2;
        features[9] = feed_s;
        features[10] = feed_q3;
        features[11] = feed_q4;
        features[12] = feed_q5;
        features[13] = delta_count;
        features[14] = delta_alt;
        // count is non-zero here because the empty case returned early.
        features[15] = (num_doppler_sigma*1.0)/(count);
        features[16] = (num_feed_sigma*1.0)/(count);
        return features;
    }

}
