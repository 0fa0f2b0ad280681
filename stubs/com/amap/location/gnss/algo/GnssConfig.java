// Stand-in for the location SDK's GNSS algorithm settings holder, which is not served. The parse
// methods read the cloud sections under the same names as the fields; absent keys keep the value.
package com.amap.location.gnss.algo;

import org.json.JSONObject;

public final class GnssConfig {
    public static String tag = "";
    public static String configVersion = "";
    public static String modelVersion = "";
    public static String modelBaseUrl = "";
    public static String fenceUrl = "";
    public static String driftSolverType = "spp";
    public static String ephemerisFileDate;
    public static int modelStatus, modelMode, modelLoadType, mode, kind;
    public static int confirmCount = 3, stableConfirmCount = 2, maxFailCount = 3, maxReportCount = 10;
    public static int softGnssReportMode, softGnssAlgoMode, driftReportMode;
    public static int maxMeasurementEvents = 10;
    public static int[] featureSwitches = new int[4];
    public static int[] featureFlags = new int[0];
    public static long softGnssInterval = 1000, rtkTimeout = 60000, reportInterval = 1000;
    public static float measurementInterval = 900f;
    public static boolean fenceIsCity, rtkEnable, enableAlgo, enableSoftAlgo, s3dmaEnable;
    public static boolean softKeepNative, driftKeepNative;

    private GnssConfig() {}

    public static void parseRtk(JSONObject json) {
        rtkEnable = json.optBoolean("rtkEnable", rtkEnable);
        rtkTimeout = json.optLong("rtkTimeout", rtkTimeout);
        enableAlgo = json.optBoolean("enableAlgo", enableAlgo);
        fenceUrl = json.optString("fenceUrl", fenceUrl);
        fenceIsCity = json.optBoolean("fenceIsCity", fenceIsCity);
    }

    public static void parseSoft(JSONObject json) {
        enableSoftAlgo = json.optBoolean("enableSoftAlgo", enableSoftAlgo);
        softKeepNative = json.optBoolean("softKeepNative", softKeepNative);
        softGnssInterval = json.optLong("softGnssInterval", softGnssInterval);
        softGnssAlgoMode = json.optInt("softGnssAlgoMode", softGnssAlgoMode);
        softGnssReportMode = json.optInt("softGnssReportMode", softGnssReportMode);
    }

    public static void parseDrift(JSONObject json) {
        driftKeepNative = json.optBoolean("driftKeepNative", driftKeepNative);
        driftSolverType = json.optString("driftSolverType", driftSolverType);
        driftReportMode = json.optInt("driftReportMode", driftReportMode);
    }

    public static void parse3dma(JSONObject json) {
        s3dmaEnable = json.optBoolean("s3dmaEnable", s3dmaEnable);
        modelLoadType = json.optInt("modelLoadType", modelLoadType);
        modelBaseUrl = json.optString("modelBaseUrl", modelBaseUrl);
        modelVersion = json.optString("modelVersion", modelVersion);
    }
}
