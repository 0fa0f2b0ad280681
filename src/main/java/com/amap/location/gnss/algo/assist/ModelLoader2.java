/*
 * Fetches a decision-tree model as JSON text, parses its parallel node arrays and installs them in
 * TreeModelHolder, recording the result in the shared GnssConfig.modelStatus. load starts at most
 * one download at a time, guarded by loading. The fetch result is posted to the handler, where
 * parsing, installing and status updates run. When the named model cannot be fetched, a second
 * fetch tries defaultName, and currentName together with modelStatus decides whether a later load
 * downloads again.
 */
package com.amap.location.gnss.algo.assist;

import com.amap.location.gnss.algo.GnssConfig;
import com.amap.location.gnss.report.NetworkFetcher;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelLoader2 {
    private AmapHandler handler;
    /**
     * Values written to GnssConfig.modelStatus; TreeModelHolder.loadModel returns 0 or 1, and 0 is
     * mapped to STATUS_FAILED.
     */
    private final int STATUS_IDLE = 0;
    private final int STATUS_LOADED = 1;
    private final int STATUS_FAILED = 2;
    /**
     * Set by load and cleared only when a fetch callback finishes, so no second download starts
     * meanwhile.
     */
    private boolean loading = false;
    private String currentName = "";

    /**
     * Filled by parseModelJson and passed straight to TreeModelHolder.loadModel.
     */
    private int[] leftChilds;
    private int[] rightChilds;
    private double[] thresholds;
    private int[] indices;
    private int[] classes;

    public ModelLoader2(AmapHandler handler) {
        this.handler = handler;
    }

    /**
     * A JSONException part way through still returns the array, with zeros from the failing entry
     * on.
     */
    private int[] parseIntArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        int[] vec = null;
        try {
            vec = new int[array.length()];

            for (int i = 0; i < array.length(); i++) {
                vec[i] = array.getInt(i);
            }
        } catch (JSONException ignored) {
        }
        return vec;
    }

    private double[] parseDoubleArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        double[] vec = null;
        try {
            vec = new double[array.length()];
            for (int i = 0; i < array.length(); i++) {
                vec[i] = array.getDouble(i);
            }
        } catch (JSONException ignored) {
        }
        return vec;
    }

    /**
     * A missing key or bad JSON is reported with the raw body and file name and returns false;
     * arrays parsed before the failure keep their new values.
     */
    private boolean parseModelJson(String strJson, String fileName) {
        if (TextUtils.isEmpty(strJson)) {
            return false;
        }
        try {
            JSONObject pipeline = new JSONObject(strJson);
            leftChilds = parseIntArray(pipeline.getJSONArray("leftChilds"));
            rightChilds = parseIntArray(pipeline.getJSONArray("rightChilds"));
            indices = parseIntArray(pipeline.getJSONArray("indices"));
            classes = parseIntArray(pipeline.getJSONArray("classes"));


            thresholds = parseDoubleArray(pipeline.getJSONArray("thresholds"));
            // Also replaces the shared GnssConfig.featureFlags from the "featureflag" array.
            GnssConfig.featureFlags = parseIntArray(pipeline.getJSONArray("featureflag"));
        } catch (Exception e) {
            UpTunnel.reportBlockData(100225,
                    ("model load error strJson:" + strJson + "，fileName:" +
                            fileName).getBytes());
            return false;
        }
        return true;
    }


    private void downloadModel(final String defaultName, final String modelName) {
        final HttpRequest request = new HttpRequest();
        // The model name becomes the file name under GnssConfig.modelBaseUrl.
        request.url = GnssConfig.modelBaseUrl + modelName + ".txt";
        request.addHeader("Referer", "www.maps.example");
        NetworkFetcher.getInstance().fetch(request, new NetworkFetcher.FetchCallback() {
            @Override
            public void onResult(final int status, final int responseCode, final String body, final Throwable t) {
                // Posting to the handler moves parsing and state updates onto its thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] ret = {STATUS_IDLE};
                        // Status 1 takes this path. Even if parsing fails, modelName is recorded,
                        // so load will not fetch it again while the status is not idle.
                        if (status == 1) {
                            if (parseModelJson(body, modelName)) {
                                ret[0] = TreeModelHolder.loadModel(modelName,
                                        leftChilds,
                                        rightChilds,
                                        thresholds,
                                        indices,
                                        classes);
                            }
                            GnssConfig.modelStatus = (ret[0] == STATUS_IDLE) ? STATUS_FAILED : ret[0];
                            currentName = modelName;
                            loading = false;
                        } else {
                            // fall back to the default model
                            String url = GnssConfig.modelBaseUrl + defaultName + ".txt";
                            // Reuses the same request with only the URL changed; this inner
                            // callback updates state directly rather than posting to the handler.
                            request.url = url;
                            NetworkFetcher.getInstance().fetch(request, new NetworkFetcher.FetchCallback() {
                                @Override
                                public void onResult(final int status, final int responseCode, final String body, final Throwable t) {
                                    // The parsed model is installed and recorded under
                                    // defaultName; a failed fetch still sets the status to failed
                                    // and currentName to defaultName.
                                    if (status == 1) {
                                        if (parseModelJson(body, modelName)) {
                                            ret[0] = TreeModelHolder.loadModel(defaultName,
                                                    leftChilds,
                                                    rightChilds,
                                                    thresholds,
                                                    indices,
                                                    classes);
                                        }
                                    }
                                    GnssConfig.modelStatus = (ret[0] == STATUS_IDLE) ? STATUS_FAILED : ret[0];
                                    loading = false;
                                    currentName = defaultName;
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    public void load(String defaultName, String modelName) {
        // Downloads when no attempt has finished yet, or when the recorded name matches neither
        // argument. With currentName "a" and a status set, load("a", "b") does nothing, while
        // load("d", "b") starts a download.
        if (GnssConfig.modelStatus == STATUS_IDLE ||
                (!modelName.equals(currentName) && !defaultName.equals(currentName))) {
            if (!loading) {
                loading = true;
                downloadModel(defaultName, modelName);
            }
        }
    }

    /**
     * True once an attempt has finished, whether it loaded a model or failed.
     */
    public boolean isLoaded() {
        return STATUS_FAILED == GnssConfig.modelStatus || STATUS_LOADED == GnssConfig.modelStatus;
    }
}
