/*
 * Checks whether location fixes fall inside downloaded rectangular city fences and, when one does,
 * downloads and initialises a native 3DMA model for that fence. Each fix enters through
 * feedLocation, which posts work to a handler on the supplied looper. That work passes the fix to
 * the fence loader, tests fenceState and asks the model loader for the file named by the current
 * fence's md5Id. The fence loader parses Base64 fence strings into the shared fences list and
 * fenceState. The model loader unzips the archive and calls the native init, and leaving a fence
 * destroys the native model.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.AlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.fence.RectangleFence;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.FileLoader;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 3DMA管理器
 */
@SuppressWarnings("PMD.FieldNamingConventions")
public class ThreeDmaDetector {

    private final AmapLooper looper;
    private final AmapHandler handler;
    /**
     * Assigned at the end of the constructor; the fence loader's parseFence and feedLocation's
     * posted task both read it.
     */
    private final FenceState fenceState;
    // 城市地图围栏
    private final List<ModelFence> fences = new CopyOnWriteArrayList<>();
    // 模型加载
    private final FileLoader modelLoader;
    // 城市地图加载
    private final FenceLoader fenceLoader;
    // 地图数据加载成功
    private volatile boolean fenceLoaded = false;
    /**
     * Set by the model loader's parseFile to the directory the model archive is unzipped into.
     */
    private String modelPath = "";
    // 模型是否准备好
    private boolean modelReady = false;
    // 已经进入过围栏
    private boolean inFence;
    /**
     * Counts failed native inits since the last success or fence exit.
     */
    private int initAttempts;
    /**
     * Once five inits in a row fail, parseFile stops calling init3DMA until feedLocation sees the
     * fix leave the fence and resets the count.
     */
    private static final int MAX_INIT_ATTEMPTS = 5;


    public ThreeDmaDetector(final AmapLooper looper) {
        this.looper = looper;
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        String path = FileUtils.getInnerStoragePath() + "/3dma/model/" + AlgoConfig.MODEL_DIR_NAME;
        modelLoader = new FileLoader("3dmaMode", path, looper) {

            @Override
            public String getUrl() {
                // A product id of 8 selects a different download URL; every other id uses
                // AlgoConfig.MODEL_URL.
                if (HeaderConfig.getProductId() == 8){
                    return "https://model-store.example/gnss-3model";
                }
                return AlgoConfig.MODEL_URL;
            }

            @Override
            public void parseFile(File file, boolean backupFile) {
                if (HeaderConfig.getProductId() == 8){
                    ALLog.d("GnssAlgo3DMADetector" ,"mModelDownLoader parseFile, file" + file.getAbsolutePath());
                }
                if (file == null) {
                    return;
                }
                String tmp = file.getAbsolutePath();
                // The path is cut just before "m.zip" and "out" is appended, so an archive at
                // ".../abc/m.zip" unzips into ".../abc/out".
                modelPath = tmp.substring(0, tmp.indexOf("m.zip")) + "out";
                boolean isExist = false;
                File modelFile = new File(modelPath);
                File[] models = modelFile.listFiles();
                // Three or more entries in the output directory count as an earlier extraction, so
                // unzipping is skipped unless the file is a backup.
                if (models != null && models.length >= 3) {
                    isExist = true;
                }
                if (!isExist || backupFile) {
                    try {
                        FileUtils.unZipFolder(file.getAbsolutePath(), modelPath, true);
                        // Only reached when unzipping does not throw; a failed unzip leaves
                        // isExist as it was.
                        isExist = true;
                    } catch (Throwable e) {
                        ALLog.d(e);
                    }
                }
                if (isExist) {
                    // init
                    if (!modelReady && initAttempts < MAX_INIT_ATTEMPTS) {
                        int status = AmapContext.getNativeAbility().init3DMA(modelPath);
                        if (HeaderConfig.getProductId() == 8){
                            ALLog.d("GnssAlgo3DMADetector", "init3DMA:" + modelPath + ", init:"+ status);
                        }
                        // Only a status of 1 counts as success. For example, five returns of 0
                        // raise initAttempts to 5, and later parseFile calls then skip init.
                        modelReady = status == 1;
                        if (!modelReady) {
                            initAttempts++;
                        } else {
                            initAttempts = 0;
                        }
                    }
                }
            }
        };

        String fencePath = FileUtils.getInnerStoragePath() + "/3dma/fences";
        fenceLoader = new FenceLoader("3dmaFence", fencePath, looper) {

            @Override
            public String getUrl() {
                if (HeaderConfig.getProductId() == 8){
                    return "https://model-store.example/gnss-3fence";
                }
                return AlgoConfig.FENCE_URL;
            }

            @Override
            public boolean isCityFence() {
                return true;
            }

            @Override
            public void parseFence(File file, AmapLocation location) {
                if (HeaderConfig.getProductId() == 8){
                    ALLog.d("GnssAlgo3DMADetector" ,"mFenceLoader parseFile, file" + file.getAbsolutePath());
                }
                String error = null;
                if (file == null) {
                    error = "file is null";
                } else {
                    String content = FileUtils.readString(file);
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            JSONArray array = new JSONArray(content);
                            JSONObject object;
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    object = (JSONObject) array.get(i);
                                    // Each array element must be an object with a Base64 "fence"
                                    // field. A malformed element is logged and skipped without
                                    // stopping the loop.
                                    ModelFence fence = ModelFence.fromString(object.optString("fence", ""));
                                    if (fence != null) {
                                        fence.md5Id = object.optString("md5id", "");
                                        fences.add(fence);
                                    }
                                } catch (Exception ex) {
                                    ALLog.d(ex);
                                }
                            }
                            // fenceLoaded turns true once at least one fence is held and is not
                            // set back to false anywhere in this class.
                            if (fences.size() > 0) {
                                fenceLoaded = true;
                            }
                            // fenceState receives the list even when it is empty.
                            fenceState.updateFenceList(fences);
                        } catch (Exception ex) {
                            ALLog.d(ex);
                        }
                    } else {
                        error = "file read is null";
                    }
                }
                if (error != null) {
                    ALLog.i("GnssAlgo3DMADetector", error);
                }
            }
        };

        fenceState = new FenceState("3dma", 2, 2);
    }

    public void feedLocation (final AmapLocation location) {
        if (handler == null) {
            return;
        }
        // The work is posted so that the loaders, fenceState and the inFence and modelReady flags
        // are handled on the looper's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (HeaderConfig.getProductId() == 8){
                    ALLog.d("GnssAlgo3DMADetector", "feedLocation, adcode:" +  HeaderConfig.getAdCode());
                }
                if (fenceLoader != null) {
                    if (HeaderConfig.getProductId() == 8){
                        ALLog.d("GnssAlgo3DMADetector", "mFenceLoader.onLocationChanged(location)");
                    }
                    // Every fix reaches the fence loader first, including a null one, before the
                    // fence test is made.
                    fenceLoader.onLocationChanged(location);
                }
                // 是否在指定地区
                if (fenceLoaded && location != null) {
                    // Both conditions must hold: the point lies in a loaded fence and
                    // MessageCenter.getIod() returns 2.
                    if (fenceState.isIn(location.getLatitude(), location.getLongitude()) && MessageCenter.getIod() == 2) {
                        final ModelFence fence = (ModelFence) fenceState.getCurrentFence();
                        inFence = true;
                        // A model download is requested only while no model is ready. The file
                        // name "m.zip" is what parseFile later cuts the path at.
                        if (!isInFenceAndReady() && fence != null) {
                            if (HeaderConfig.getProductId() == 8){
                                ALLog.d("GnssAlgo3DMADetector" ,"mModelDownLoader.loadFile" +  fence.md5Id);
                            }
                            modelLoader.loadFile(fence.md5Id,"m.zip");
                        }
                    } else if (inFence){
                        if (HeaderConfig.getProductId() == 8){
                            ALLog.d("GnssAlgo3DMADetector" ,"destroy3DMA");
                        }
                        // The native model is destroyed only if init succeeded. initAttempts is
                        // reset so that re-entering a fence tries init again.
                        if (modelReady){
                            AmapContext.getNativeAbility().destroy3DMA();
                            modelReady = false;
                        }
                        initAttempts = 0;
                        inFence = false;
                    }
                }
            }
        });
    }

    /**
     * True when the last processed fix was inside a fence and the native init succeeded.
     */
    public boolean isInFenceAndReady() {
        return inFence && modelReady;
    }

    /**
     * Gives the md5Id of the fence fenceState currently holds, or an empty string when it holds
     * none.
     */
    public String getCurrentModelPath() {
        final ModelFence fence = (ModelFence) fenceState.getCurrentFence();
        return fence != null ? fence.md5Id : "";
    }

    /**
     * A rectangular fence that also carries the md5Id used as the model file key.
     */
    public static class ModelFence extends RectangleFence {
        public String md5Id = "";

        public ModelFence(double leftBottomLat, double leftBottomLng,
                          double rightTopLat, double rightTopLng) {
            super(leftBottomLat, leftBottomLng, rightTopLat, rightTopLng);
        }

        public static ModelFence fromString(String fence) {
            return decodeRegion(fence);
        }

        /**
         * Decodes Base64 with flag 2, splits the text on commas and parses the first four parts as
         * doubles. Fewer than four parts, or any parse or decode error, yields null. For example,
         * decoded text "30.1,120.2,30.3,120.4" gives leftBottomLat 30.1, leftBottomLng 120.2,
         * rightTopLat 30.3 and rightTopLng 120.4.
         */
        private static ModelFence decodeRegion(String region) {
            // 获取围栏信息解码
            if (HeaderConfig.getProductId() == 8){
                ALLog.d("GnssAlgo3DMADetector" ,"getLocationFenceFromString" + region);
            }
            if (TextUtils.isEmpty(region)) {
                return null;
            }
            try {
                byte[]bs = Base64.decode(region, 2);
                String[] splits = new String(bs).split(",");
                if (splits.length >= 4) {
                    double leftBottomLat = Double.parseDouble(splits[0].trim());
                    double leftBottomLng = Double.parseDouble(splits[1].trim());
                    double rightTopLat =  Double.parseDouble(splits[2].trim());
                    double rightTopLng =  Double.parseDouble(splits[3].trim());
                    return new ModelFence(leftBottomLat, rightTopLat, leftBottomLng, rightTopLng);
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
            return null;
        }
    }
}
