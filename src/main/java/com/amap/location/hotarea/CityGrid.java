/*
 * Holds one city's decoded grid. A point is converted to grid x and y at the stored zoom, shifted
 * by the offsets into a 1000 by 1000 window, and tested against the set of occupied cell indexes.
 */
package com.amap.location.hotarea;

import java.util.Set;

/**
 * City Grid
 */

public class CityGrid {

  private String adCode;
  private int zoom;
  private int offsetX;
  private int offsetY;
  private Set<Integer> indexSet;

  public CityGrid(String adCode, int zoom, int offsetX, int offsetY, Set<Integer> indexSet) {
    this.adCode = adCode;
    this.zoom = zoom;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.indexSet = indexSet;
  }

  private int gridIndex(int x, int y) {
    int index = GridMath.toIndex(x, y, offsetX, offsetY);
    // Points outside the window become 0, which contains treats as outside. The cell at the window
    // origin also has index 0.
    return index == -1 ? 0 : index;
  }

  public String getAdCode() {
    return adCode;
  }

  public boolean contains(double longitude, double latitude) {
    Integer gridIndex = gridIndex(GridMath.lngToX(longitude, zoom), GridMath.latToY(latitude, zoom));
    if (gridIndex == 0) {
      return false;
    }
    return indexSet.contains(gridIndex);
  }

}
