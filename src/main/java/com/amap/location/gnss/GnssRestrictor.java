/*
 * Decides, for each GNSS fix, whether the caller should use the network location (1), keep using
 * GNSS (2) or hold still while waiting for a network fix (3). start() reads the cloud switch and
 * URL, sets a low-rate network listener and builds a FenceLoader whose parseFence fills the
 * parallel gps/net rectangle lists and raises inFence. checkLocation() feeds each fix to that
 * loader, tests it against the gps fences, requests network updates when no fresh network fix
 * exists, and compares the network fix against the paired net fence. start() must run first,
 * otherwise restrictorEnabled stays false and every check returns 2.
 */
package com.amap.location.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.RectangleFence;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.security.Base64;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class GnssRestrictor {
    private static Object instanceLock = new Object();
    private static volatile GnssRestrictor instance;
    private AmapLooper looper;
    private FenceLoader fenceLoader;
    private boolean restrictorEnabled;
    /**
     * Set to true only by parseFence, when at least one gps fence loaded and the gps and net lists
     * have equal size; reset to false in start(); while false, checkLocation returns 2 without
     * touching the lists.
     */
    private volatile boolean inFence = false;

    private AmapLocation lastNetworkLocation = null;
    /**
     * gpsFences and netFences are parallel: parseFence adds to both in the same step, so index i
     * of one is the partner of index i of the other, and checkLocation relies on that pairing.
     */
    private List<GnssFence> gpsFences = new ArrayList<>();
    private List<GnssFence> netFences = new ArrayList<>();
    private final ReentrantReadWriteLock fencesLock = new ReentrantReadWriteLock();
    private long lastNetworkTime;
    private boolean networkRequested;

    private String url = "https://aloc-gnss-eph.amap.com/gnss-2fence";

    /**
     * Keeps only valid network fixes together with the elapsed-realtime time they arrived;
     * checkLocation treats the fix as stale once 30 000 ms have passed since lastNetworkTime.
     */
    private NetworkLocationListener networkLocationListener = new NetworkLocationListener(8) {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            if (location == null || !location.isCorrect()) {
                return;
            }
            lastNetworkLocation = location;
            lastNetworkTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        }
    };

    private GnssRestrictor() {}

    public static GnssRestrictor getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new GnssRestrictor();
                }
            }
        }
        return instance;
    }

    /**
     * When enable is false, or the cloud "enable" flag is false, nothing is set up, so
     * restrictorEnabled stays false and checkLocation answers 2.
     */
    public void start(AmapLooper looper, boolean enable) {
        if (!enable) {
            return;
        }
        // 功能开关与 url 由云控 "restrictor" 下发，拿不到时默认关闭
        try {
            JSONObject jo = AmapCloudManager.getInstance().getCloud("restrictor", new JSONObject());
            restrictorEnabled = jo.optBoolean("enable", false);
            if(!restrictorEnabled){
                ALLog.i("110153","cloud enable is close");
                return;
            }
            // The cloud value replaces the built-in URL only when the "url" key is present;
            // optString falls back to the current value.
            url = jo.optString("url",url);
        } catch (Exception e) {
            ALLog.d(e);
        }
        this.looper = looper;
        // 低频网络定位
        networkLocationListener.setInterval(20000);
        networkLocationListener.setOnlayOnline(false);

        String saveDir = FileUtils.getInnerStoragePath() + "/fences/restrictor";
        inFence = false;
        // 可靠性相关 获取背景围栏，判断 gps 围栏和 net 围栏是否都存在
        fenceLoader = new FenceLoader("GnssRestrictor", saveDir, this.looper) {
            @Override
            public String getUrl() {
                return url;
            }
            @Override
            public boolean isCityFence() {
                return true;
            }
            @Override
            public void parseFence(File inputFile, AmapLocation location) {
                // Each array element carries "gps" and "net" encoded rectangles and an "md5id"; a
                // malformed element is logged and skipped, and the remaining elements are still
                // read.
                if(inputFile == null) {
                    UpTunnel.reportEvent(110153, "file is null".getBytes());
                    return;
                }
                String fileString = FileUtils.readString(inputFile);
                if(TextUtils.isEmpty(fileString)){
                    ALLog.i("110153","file read is null");
                    return;
                }
                try {
                    JSONArray jb = new JSONArray(fileString);
                    for (int i = 0; i < jb.length(); i++) {
                        try {
                            JSONObject obj = (JSONObject) jb.get(i);
                            GnssFence gpsFence = GnssFence.fromEncoded(obj.optString("gps",null));
                            GnssFence netFence = GnssFence.fromEncoded(obj.optString("net",null));
                            netFence.md5Id = obj.optString("md5id","");
                            // The pair is added only when the gps rectangle parsed, which keeps
                            // both lists the same length and index-aligned.
                            if(gpsFence != null) {
                                gpsFences.add(gpsFence);
                                netFences.add(netFence);
                            }
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                    }
                    // 判断gps,net 是否都有背景围栏，
                    if(gpsFences.size() > 0 && gpsFences.size() == netFences.size()){
                        inFence = true;
                    }
                    ALLog.i("110153","is ready: "+inFence+","+gpsFences.size()+","+ HeaderConfig.getAdCode());
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };
    }

    /**
     * 停止网络定位请求
     */
    private void stopNetworkLocation() {
        if (networkRequested) {
            AmapContext.getNetworkLocator().removeUpdates(networkLocationListener);
            ALLog.i("gnssres","removeUpdatesGnssRestrictor");
            networkRequested = false;
        }
    }

    /**
     * @param gnssLocation
     * @return 1 network, 2 gps, 3 wait network
     */
    public int checkLocation(AmapLocation gnssLocation) {
        if (!restrictorEnabled) {
            return 2;
        }
        // 可靠性相关 获取背景围栏，判断 gps 围栏和 net 围栏是否都存在
        if (fenceLoader != null)
            fenceLoader.onLocationChanged(gnssLocation);

        // A null fix or unloaded fences short-circuit to 2; unlike the end of this method, this
        // path does not stop network updates.
        if (!inFence || gnssLocation == null) {
            return 2;
        }
        //考虑到多个围栏 的情况
        try {
            fencesLock.readLock().lock();
            for (int i = 0; i < gpsFences.size(); i++) {
                if (gpsFences.get(i).isIn(gnssLocation.getLatitude(), gnssLocation.getLongitude())) {

                    // 没有上次定位点 或上次定位点过久，请求网络并返回待定
                    if (lastNetworkLocation == null || AmapContext.getPlatformStatus().getElapsedRealtime() - lastNetworkTime >= 30_000) {
                        // 网络不一定能用，让gps暂时不动
                        if (!networkRequested) {
                            networkRequested = true;
                            ALLog.i("gnssres","gps in fence request network");
                            AmapContext.getNetworkLocator().requestLocationUpdates(networkLocationListener, false, looper);
                        }
                        else{
                            ALLog.i("gnssres","network unavailable:"+(AmapContext.getPlatformStatus().getElapsedRealtime() - lastNetworkTime)/1000);
                        }
                        // 03 wait 告知策略先不要动
                        return 3;
                    }

                    // Only the net fence at the same index as the matching gps fence is tested; if
                    // the network fix lies outside it, the loop goes on to the next gps fence.
                    if (netFences.size() > i &&
                            netFences.get(i).isIn(lastNetworkLocation.getLatitude(), lastNetworkLocation.getLongitude())) {
                        // 网络点也在对应围栏内，uptunnel 上传md5
                        UpTunnel.reportBlockData(100771, netFences.get(i).md5Id.getBytes());
                        return 1;
                    }
                }
            }
        } finally {
            fencesLock.readLock().unlock();
        }
        // 当离开围栏区域后关闭网络定位
        stopNetworkLocation();
        // 02 gps not handle
        return 2;
    }

    public static class GnssFence extends RectangleFence {
        public String md5Id = "";
        public GnssFence(double minLat, double minLon, double maxLat, double maxLon) {
            super(minLat, minLon, maxLat, maxLon);
        }

        /**
         * Returns null for an empty string or when decoding or number parsing fails, so callers
         * must check for null.
         */
        public static GnssFence fromEncoded(String encoded) {
            return parseEncoded(encoded);
        }

        private static GnssFence parseEncoded(String encoded) {
            if(TextUtils.isEmpty(encoded)) {
                return null;
            }
            try {
                byte[] bytes = Base64.decode(encoded, 2);

                String string = new String(bytes);
                String[] split = string.split(",");
                // The decoded text is comma-separated in the order minLat, maxLat, minLon, maxLon,
                // which differs from the constructor's order; for example "30.1,30.5,120.0,120.4"
                // gives latitude 30.1–30.5 and longitude 120.0–120.4, and extra fields are
                // ignored.
                if (split.length >= 4) {
                    double minLat = Double.parseDouble(split[0].trim());
                    double maxLat = Double.parseDouble(split[1].trim());
                    double minLon = Double.parseDouble(split[2].trim());
                    double maxLon = Double.parseDouble(split[3].trim());
                    return new GnssFence(minLat, minLon, maxLat, maxLon);
                }
            } catch (Exception ex) {
                ALLog.d(ex);
            }
            return null;
        }
    }
}
