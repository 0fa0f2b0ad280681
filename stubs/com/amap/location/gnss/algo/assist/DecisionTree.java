package com.amap.location.gnss.algo.assist;

/**
 * Stand-in for the SDK's decision tree (not served). Parallel node arrays: a node whose left
 * child is -1 is a leaf giving its class; otherwise obs[index] <= threshold goes left.
 */
public class DecisionTree {
    private final int[] left, right, indices, classes;
    private final double[] thresholds;

    public DecisionTree(int[] left, int[] right, double[] thresholds, int[] indices, int[] classes) {
        if (left.length != right.length || left.length != thresholds.length
                || left.length != indices.length || left.length != classes.length) {
            throw new IllegalArgumentException("node arrays differ in length");
        }
        this.left = left;
        this.right = right;
        this.thresholds = thresholds;
        this.indices = indices;
        this.classes = classes;
    }

    public int predict(double[] obs) {
        int node = 0;
        while (left[node] != -1) {
            node = obs[indices[node]] <= thresholds[node] ? left[node] : right[node];
        }
        return classes[node];
    }
}
