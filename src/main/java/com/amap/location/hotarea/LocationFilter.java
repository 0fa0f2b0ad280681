/*
 * Decides whether a location lies inside the current city's hot grid. A FenceLoader, given an
 * inner storage folder and the looper, supplies the grid file to CityGridDecoder.load.
 * checkLocation first forwards each location to that loader. Then, once a grid is loaded, it asks
 * the decoder about the point using the header's area code.
 */
package com.amap.location.hotarea;

import com.amap.location.collection.CollectConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;

public class LocationFilter {

  private FenceLoader fenceLoader;

  public LocationFilter(AmapLooper looper) {
    try {
      final CollectConfig.HotGridConfig hotGrid = null;
      fenceLoader = new FenceLoader("hot_area_v1", FileUtils.getInnerStoragePath() + "/" + "hot_area", hotGrid.getTimeoutHours(), looper) {
        @Override
        public String getUrl() {
          return hotGrid.getUrlPrefix() + File.separator + "v1";
        }

        @Override
        public boolean isCityFence() {
          return true;
        }

        @Override
        public void parseFence(File file, AmapLocation currentLocation) {
          // Only an existing file is decoded. The result of load is not used, so isLoaded may
          // still reflect an earlier grid.
          if (file != null && file.exists()) {
            CityGridDecoder.load(file);
          }
        }
      };
    } catch (Throwable e) {
      ALLog.e("HotAreaManager", e);
    }
  }

  public boolean checkLocation(AmapLocation loc) {
    try {
      String adCode = HeaderConfig.getAdCode();
      // Without a location or an area code there is nothing to compare, so the answer is false.
      if (loc == null || TextUtils.isEmpty(adCode)) {
        return false;
      }
      fenceLoader.onLocationChanged(loc);
      if (CityGridDecoder.isLoaded()) {
        return CityGridDecoder.isInHotArea(adCode, loc.getLongitude(), loc.getLatitude());
      }
    } catch (Throwable e) {
      // Any error is logged and treated as outside the hot area.
      ALLog.e("HotAreaManager", e);
    }
    return false;
  }

}
