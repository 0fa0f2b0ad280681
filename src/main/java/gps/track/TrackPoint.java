/*
 * Holds the current point that TrackCodec carries: coordinates, the int named satellites that
 * TrackCodec stores among its times, a one-byte kind, a speed and an int timestamp.
 */
package gps.track;

import util.TextUtil;

public class TrackPoint {
    public double latitude;
    public double longitude;
    public int satellites;
    public byte kind;
    public double speed;
    public int timestamp;

    public TrackPoint(double latitude, double longitude, int satellites, byte kind,
            double speed, int timestamp) {
        super();
        this.latitude = latitude;
        this.longitude = longitude;
        this.satellites = satellites;
        this.kind = kind;
        this.speed = speed;
        this.timestamp = timestamp;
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

    public int getTimestamp() {
        return timestamp;
    }

    public byte getKind() {
        return kind;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * Truncates coordinates to five decimals and speed to two, toward zero, e.g. speed 3.149 gives
     * 314 and then 3.14; kind and timestamp print as stored.
     */
    public String toString() {
        return TextUtil.joinArray(new Object[]{(int)(latitude*1e5) * 1.0 / 1e5, (int)(longitude*1e5) * 1.0 / 1e5, satellites, kind, ((int)(speed*1e2)) * 1.0 / 1e2, timestamp}, ",");
    }
}
