/*
 * Keeps a set of GNSS assist fences, loaded through a `FenceLoader` that fetches from a configured
 * URL into internal storage, and answers whether a location lies inside one of them. `isInFence`
 * feeds each location to the loader before testing membership. A suppression flag lets the caller
 * ignore the current fence until a location falls outside all fences, which clears the flag.
 */
package com.amap.location.gnss.algo.assist;

import com.amap.location.gnss.algo.GnssConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GnssFenceManager {
    private FenceState fenceState = new FenceState("GnssAs");
    private FenceLoader fenceLoader;
    private GnssFence currentFence;
    private boolean suppressed;

    public GnssFenceManager(final AmapLooper looper) {
        String fencePath = FileUtils.getInnerStoragePath() + "/fences/gnss";
        fenceLoader = new FenceLoader("GnssAs", fencePath, looper) {

            @Override
            public String getUrl() {
                return GnssConfig.fenceUrl;
            }

            @Override
            public boolean isCityFence() {
                return GnssConfig.fenceIsCity;
            }

            @Override
            public void parseFence(File fenceFile, AmapLocation location) {
                if (fenceFile == null) {
                    return;
                }

                String fenceString = FileUtils.readString(fenceFile);
                if (TextUtils.isEmpty(fenceString)) {
                    return;
                }

                try {
                    JSONArray jsonArray = new JSONArray(fenceString);
                    ArrayList fences = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        GnssFence fence = GnssFence.parse(object.optString("fence", null));
                        fence.md5Id = object.optString("md5id", "");
                        fences.add(fence);
                    }
                    fenceState.updateFenceList(fences);
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };
    }

    public GnssFence getCurrentFence() {
        return this.currentFence;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean isInFence(AmapLocation location) {
        if (location == null) {
            return false;
        }
        // The loader sees the location first, so it can fetch or parse fences for this area before
        // the membership test.
        fenceLoader.onLocationChanged(location);
        boolean isin = fenceState.isIn(location.getLatitude(), location.getLongitude());
        if (isin) {
            // While suppressed, being inside reports false and leaves `currentFence` untouched.
            if (suppressed) {
                return false;
            }
            currentFence = (GnssFence) fenceState.getCurrentFence();
            return true;
        }
        // Leaving every fence clears suppression, so the next entry reports true again.
        // `currentFence` keeps the last fence entered.
        suppressed = false;
        return false;
    }

}
