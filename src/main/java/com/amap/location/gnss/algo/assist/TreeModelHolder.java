/*
 * Holds one process-wide DecisionTree in static fields. loadModel replaces it from parsed node
 * arrays and tracks the largest feature index seen. predict goes through getModel, which builds a
 * built-in 21-node tree named "default" when no model is held yet.
 */
package com.amap.location.gnss.algo.assist;

import com.amap.location.support.log.ALLog;

public class TreeModelHolder {
    /**
     * Largest feature index across all loaded models; it is only raised, never reset, and the
     * built-in tree does not update it.
     */
    public static int maxIndex = 0;

    /**
     * Returns 1 on success and 0 if DecisionTree construction throws. model is only assigned after
     * construction succeeds, so a failure keeps the previous model and name.
     */
    public static int loadModel(String modelName,
                                 int[] leftChilds,
                                 int[] rightChilds,
                                 double[] thresholds,
                                 int[] indices,
                                 int[] classes) {
        try {
            model = new DecisionTree(leftChilds,
                    rightChilds,
                    thresholds,
                    indices,
                    classes);
            TreeModelHolder.modelName = modelName;
            // Null indices skip the scan and leave maxIndex unchanged.
            if (indices != null) {
                for (int tmp : indices) {
                    if (tmp > maxIndex) {
                        maxIndex = tmp;
                    }
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
            return 0;
        }
        return 1;
    }

    /**
     * Falls back to the built-in tree when nothing has been loaded.
     */
    public static int predict(double[] obs) {
        return getModel().predict(obs);
    }

    public static DecisionTree model = null;

    public static String modelName = "";
    public static DecisionTree getModel() {
        if (model == null) {
            // The five arrays are parallel with one entry per node: node i has children
            // leftChilds[i] and rightChilds[i], and node 0 branches to 1 and 8.
            int leftChilds[] = new int[]{
                    1,
                    2,
                    3,
                    -1,
                    5,
                    -1,
                    -1,
                    -1,
                    9,
                    10,
                    -1,
                    12,
                    -1,
                    -1,
                    15,
                    16,
                    -1,
                    -1,
                    19,
                    -1,
                    -1
            };
            int rightChilds[] = new int[]{
                    8,
                    7,
                    4,
                    -1,
                    6,
                    -1,
                    -1,
                    -1,
                    14,
                    11,
                    -1,
                    13,
                    -1,
                    -1,
                    18,
                    17,
                    -1,
                    -1,
                    20,
                    -1,
                    -1
            };
            // The 11 nodes whose two child entries are both -1 carry -2 here and in indices.
            double thresholds[] = new double[]{
                    49.2550144195556640625,
                    9.5,
                    19.735768318176269531,
                    -2,
                    22.1376714706420898438,
                    -2,
                    -2,
                    -2,
                    18.5,
                    3882.35559082031250,
                    -2,
                    433681.859375,
                    -2,
                    -2,
                    18766.1616210937500,
                    108.207725524902343750,
                    -2,
                    -2,
                    -149840.5625,
                    -2,
                    -2
            };
            // The remaining nodes read only feature indices 0, 1 and 3.
            int indices[] = new int[]{
                    3,
                    0,
                    3,
                    -2,
                    3,
                    -2,
                    -2,
                    -2,
                    0,
                    3,
                    -2,
                    3,
                    -2,
                    -2,
                    3,
                    3,
                    -2,
                    -2,
                    1,
                    -2,
                    -2
            };
            // One class per node, each 0 or 1, covering all 21 nodes.
            int classes[] = new int[]{
                    0,
                    0,
                    0,
                    0,
                    1,
                    1,
                    0,
                    0,
                    0,
                    1,
                    1,
                    0,
                    0,
                    1,
                    0,
                    0,
                    0,
                    1,
                    0,
                    1,
                    0,
            };
            // Built only once; later calls return this instance until loadModel replaces it.
            model = new DecisionTree(leftChilds, rightChilds, thresholds, indices, classes);
            modelName = "default";
        }
        return model;
    }
}
