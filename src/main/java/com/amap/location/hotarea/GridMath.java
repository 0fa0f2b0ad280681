/*
 * Converts longitude and latitude to Mercator metres, divides them by zoom to get integer cell
 * coordinates, and flattens an offset cell pair into one index.
 */
package com.amap.location.hotarea;

/**
 * Grid Math
 */

public class GridMath {

  private static double EARTH_RADIUS = 6378173d;

  public static int lngToX(double longitude, int zoom) {
    double x = EARTH_RADIUS * longitude * Math.PI / 180d;
    // Truncates toward zero before dividing; for example, 1 degree at zoom 100 gives about 111320
    // metres and x 1113.
    return Double.valueOf(x).intValue() / zoom;
  }

  public static int latToY(double latitude, int zoom) {
    double sin = Math.sin(latitude * Math.PI / 180);
    double y = EARTH_RADIUS / 2d * Math.log((1 + sin) / (1 - sin));
    return Double.valueOf(y).intValue() / zoom;
  }

  public static int toIndex(int x, int y, int offsetX, int offsetY) {
    x -= offsetX;
    y -= offsetY;
    if (x < 0 || x >= 1000 || y < 0 || y >= 1000) {
      return -1;
    }
    // For example, x 12 and y 345 after the offset give 12345.
    return x * 1000 + y;
  }

  public static int readInt(byte[] data, int offset) {
    int t = (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8;
    return t | data[offset + 3] & 0xff;
  }

}
