/*
 * Holds one path sample: latitude, longitude, an int named satellites that SmoothedPath compares
 * against its currentTime and groups into slots, and a speed.
 */
package gps.track;

import util.TextUtil;

public class PathPoint {
    public double latitude;
    public double longitude;
    public int satellites;
    public double speed;

    public PathPoint(double latitude, double longitude, int satellites, double speed) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.satellites = satellites;
        this.speed = speed;
    }

    public int getSatellites() {
        return satellites;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * Truncates toward zero rather than rounding: latitude 12.3456789 becomes (int)1234567.89 =
     * 1234567, then 12.34567, while speed keeps two decimals.
     */
    public String toString() {
        return TextUtil.joinArray(new Object[]{((int)(latitude*1e5)) * 1.0 / 1e5, ((int)(longitude*1e5)) * 1.0 / 1e5, satellites, ((int)(speed*1e2)) * 1.0 / 1e2}, ",");
    }
}
