package com.amap.location.gnss.algo;

/** Stand-in for the SDK's GNSS algorithm constants (not served); the servers point at a placeholder host. */
public class AlgoConfig {
    public static final String MODEL_DIR_NAME = "3dma";
    public static final String MODEL_URL = "https://model-data.example/model/get";
    public static final String FENCE_URL = "https://model-data.example/fence/get";
}
