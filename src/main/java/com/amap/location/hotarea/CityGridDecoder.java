/*
 * Parses a four-line grid file into a CityGrid and keeps the last successful result in a static
 * field shared by all callers. load replaces that grid only after every check passes, so a bad
 * file leaves any earlier grid in place. isInHotArea answers point lookups only for the matching
 * area code.
 */
package com.amap.location.hotarea;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * City Grid Decoder
 */

public class CityGridDecoder {

  private static CityGrid current;

  private static Set<Integer> decodeIndexSet(String indexSetBase64) {
    byte[] indexBytes = Base64.decode(indexSetBase64, 0);
    // Each index is a 4-byte big-endian int, and leftover bytes past a multiple of four are
    // ignored; for example, 10 bytes give 2 indexes.
    int indexCount = indexBytes.length / 4;
    Set<Integer> indexSet = new HashSet<>(indexCount);
    for (int i = 0; i < indexCount; i++) {
      indexSet.add(GridMath.readInt(indexBytes, i * 4));
    }
    return indexSet;
  }

  public static boolean isLoaded() {
    return current != null;
  }

  public static boolean load(File file) {
    try {
      List<String> content = FileUtils.readLines(file);
      // The expected lines are zoom, area code, "offsetX,offsetY", then the Base64 index set; any
      // extra lines are ignored.
      if (content.size() < 4) {
        return false;
      }
      int zoom = Integer.parseInt(content.get(0));
      String adCode = content.get(1);
      String tileLtlg = content.get(2);
      String indexSetBase64 = content.get(3);
      if (zoom <= 0 || TextUtils.isEmpty(adCode) || TextUtils.isEmpty(tileLtlg) || TextUtils.isEmpty(indexSetBase64)) {
        return false;
      }
      String[] ltlgArray = tileLtlg.split(",");
      if (ltlgArray.length != 2) {
        return false;
      }
      int offsetX = Integer.parseInt(ltlgArray[0]);
      int offsetY = Integer.parseInt(ltlgArray[1]);
      Set<Integer> indexSet = decodeIndexSet(indexSetBase64);
      if (indexSet.size() == 0) {
        return false;
      }
      current = new CityGrid(adCode, zoom, offsetX, offsetY, indexSet);
      return true;
    } catch (Exception e) {
      ALLog.e("CityGridDataDecode", e);
    }
    return false;
  }

  public static boolean isInHotArea(String adCode, double longitude, double latitude) {
    if (current == null) {
      return false;
    } else if (!current.getAdCode().equals(adCode)) {
      return false;
    }
    return current.contains(longitude, latitude);
  }

}
