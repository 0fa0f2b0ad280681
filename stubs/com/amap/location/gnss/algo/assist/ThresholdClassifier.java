package com.amap.location.gnss.algo.assist;

/**
 * Stand-in for the SDK's threshold classifier (not served). On the solver's values (state,
 * used count, mean/max/min C/N0, satellites) it says 1 (open sky) when the mean C/N0 is at
 * least 30 dB-Hz, else 0.
 */
public class ThresholdClassifier {
    public static int classify(double[] solution) {
        return solution != null && solution.length > 2 && solution[2] >= 30.0 ? 1 : 0;
    }
}
