/*
 * Computes weighted statistics from a sorted value-to-weight map. The result list holds the total
 * weight, the maximum, the minimum, the weighted mean, and then each requested percentile.
 * Percentiles arrive as comma-separated fractions of the total weight (0.5 is the median). The
 * method `exact` or `e`, in any case, picks the nearest-rank variant, and anything else picks
 * interpolation. An empty map throws on `lastKey`.
 */
package com.amap.location.gnss.algo.assist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WeightedPercentiles {

    public static List<Double> computePercentiles(TreeMap<Double, Long> weights, String strPercies, String method) {
        String[] strPercentiles = strPercies.split(",");
        int numPercentiles = strPercentiles.length;
        Double[] percentiles = new Double[numPercentiles];
        int i = 0;
        for (String strPercentile : strPercentiles) {
            // A token that is not a number throws `NumberFormatException`.
            percentiles[i] = Double.parseDouble(strPercentile);
            i++;
        }

        boolean exactPercentiles = method != null && (method.toLowerCase().equals("exact") || method.toLowerCase().equals("e"));

        Double maxValue   = weights.lastKey() * 1.0;
        Double minValue   = weights.firstKey() * 1.0;
        Long weightSum = Long.valueOf(0L);
        for (Map.Entry<Double, Long> kv : weights.entrySet()) {
            weightSum += kv.getValue();
        }

        Double[] percentileVals = exactPercentiles ? exactPercentiles(weights, percentiles) : interpolatedPercentiles(weights, percentiles);

        // The result holds, in order: the count, max value, min value, mean value and the percentile values.
        Double meanVal = percentileVals[numPercentiles];
        ArrayList<Double> statsAndPercentiles = new ArrayList<>();

        statsAndPercentiles.add(weightSum.doubleValue());
        statsAndPercentiles.add(maxValue);
        statsAndPercentiles.add(minValue);
        statsAndPercentiles.add(meanVal);
        for (int percentileSequence = 0; percentileSequence < numPercentiles; percentileSequence++) {
            statsAndPercentiles.add(percentileVals[percentileSequence]);
        }

        return statsAndPercentiles;
    }

    /**
     * Walks the values in ascending order, accumulating weight. Each percentile takes the first
     * value at which the cumulative weight reaches fraction × total. Fractions are matched in the
     * given order, and the scan stops at the first one not yet reached. For example, with {1:1,
     * 2:2, 3:1} and 0.5, the target is 2, the cumulative weights are 1 and then 3, so the result
     * is 2.0, and the mean is 0.25 + 1.0 + 0.75 = 2.0.
     */
    private static Double[] exactPercentiles(TreeMap<Double, Long> weights, final Double[] percentiles) {
        Double[] percentileVals = new Double[percentiles.length + 1];

        //结果先初始化化为NaN
        for(int pVal = 0; pVal < percentiles.length; pVal++) {
            percentileVals[pVal] = Double.NaN;
        }

        Double meanVal = 0.0;
        Long weightSum = Long.valueOf(0L);
        //计算所有值额总和
        for (Map.Entry<Double, Long> kv : weights.entrySet()) {
            weightSum += kv.getValue();
        }
        //计数器，计算出多少个值，停止，可以得到分位数
        int runningSum = 0;
        int lastProcessedP = 0;

        for(Map.Entry<Double, Long> kv : weights.entrySet()){
            Double v = kv.getKey();
            Long w = kv.getValue();

            //runningSum 前面已经有多少个值
            runningSum += w;
            meanVal += v * (w * 1.0 / weightSum);

            for (int p = lastProcessedP; p < percentiles.length; p++) {
                if (runningSum >= (percentiles[p] * weightSum)) {
                    //当前值已经大于或等于第p个分位数，将第p个分位数确定为当前值
                    percentileVals[p] = v;
                    lastProcessedP++;
                } else {
                    //第p个分位数大于当前值，跳出循环，进入下一个值
                    break;
                }
            }
        }
        // A fraction never reached, such as one above 1, stays NaN.
        percentileVals[percentiles.length] = meanVal;
        return percentileVals;
    }

    /**
     * Treats each unit of weight as centred half a unit into its span, so a percentile's target is
     * fraction × total + 0.5. Once the running weight passes the target, the result is
     * interpolated back from the current value toward the previous key.
     */
    private static Double[] interpolatedPercentiles(TreeMap<Double, Long> weights, final Double[] percentiles) {
        Double[] percentileVals = new Double[percentiles.length + 1];

        for (int pVal = 0; pVal < percentiles.length; pVal++) {
            percentileVals[pVal] = Double.NaN;
        }

        double runningSum = 0.0;
        Double meanVal = 0.0;
        Long weightSum = Long.valueOf(0L);

        for (Map.Entry<Double, Long> kv : weights.entrySet()) {
            weightSum += kv.getValue();
        }

        int lastProcessedP = 0;
        Double lastKey = weights.firstKey();

        for (Map.Entry<Double, Long> kv : weights.entrySet()) {
            Double v = kv.getKey();
            Long w = kv.getValue();
            runningSum += w;
            meanVal += v * (w * 1.0 / weightSum);

            for (int p = lastProcessedP; p < percentiles.length; p++) {
                if (runningSum >= (percentiles[p] * weightSum + 0.5)) {
                    // This is how far the target lies below the end of the current value's weight.
                    // With {1:1, 2:2, 3:1} and 0.5, the target is 2.5. At value 2 the running
                    // weight is 3, so pos is 0.5, giving 2 − (0.5/2)(2−1) = 1.75.
                    final double pos = runningSum - 0.5 - percentiles[p] * weightSum;
                    // For the first entry `lastKey` equals `v`, so a target reached there returns
                    // the minimum without interpolating.
                    if (v.equals(lastKey)){
                        percentileVals[p] = v;
                    } else {
                        percentileVals[p] = v - (pos / w) * (v - lastKey);
                    }
                    lastProcessedP++;
                } else {
                    break;
                }
            }
            lastKey = v;
        }

        // Targets never reached are set to the maximum. A fraction of 1.0 always lands here,
        // because its target is total + 0.5.
        for (int p2 = lastProcessedP; p2 < percentiles.length; p2++) {
            percentileVals[p2] = weights.lastKey() * 1.0;
        }

        percentileVals[percentiles.length] = meanVal;
        return percentileVals;
    }
}
