/*
 * Stores waypoints as a list and serializes them as a one-byte count followed by fixed 13-byte
 * records of latitude, longitude, altitude, fix type and heading. toBytes writes the count, then
 * each waypoint's writeTo. fromByteBuffer and createFromByteBuffer read the same layout back in
 * the byte order of the buffer they are given.
 */
package gps.track;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import util.BinaryEncoder;
import positioning.result.FixType;

public class WaypointList extends ArrayList<WaypointList.Waypoint> {
    /**
     * Returns null instead of an empty list when the count byte is 0.
     */
    public static WaypointList createFromByteBuffer(ByteBuffer bb) {
        WaypointList wpl = new WaypointList();
        
        wpl.fromByteBuffer(bb);        
        if (wpl.size()==0) {
            return null;
        }
        return wpl;
    }
    
    public void fromByteBuffer(ByteBuffer bb) {
        Waypoint wp;
        
        // Clearing first makes the list hold only what this buffer describes.
        clear();
        // The count byte is read as unsigned, giving 0 to 255 waypoints.
        int cnt = bb.get() & 0xFF;
        for(int i = 0; i<cnt; i++) {
            wp = new Waypoint();
            wp.readFrom(bb);
            add(wp);
        }
    
    }

    public int getByteSize() {        
        // One count byte plus 13 per waypoint, e.g. three waypoints need 40 bytes.
        int total = 1;
        for(Waypoint wp : this) {
            total += wp.getEncodedSize();
        }
        return total;
    }

    public void toBytes(ByteBuffer buf) {        
        // The size is cast to a byte, so it reads back correctly only up to 255 waypoints.
        buf.put((byte)size());
        for(Waypoint wp : this) {
            wp.writeTo(buf);
        }
    }

    public byte[] toBytes() {
        ByteBuffer buf = ByteBuffer.allocate(getByteSize());
        // Little-endian here, so a reader must set the same order on its buffer before calling
        // fromByteBuffer.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        toBytes(buf);        
        return buf.array();
    }
    
    public String toString() {
        return BinaryEncoder.getInstance().encode(toBytes());
    }
    
    public static class Waypoint {
        public double latitude = 0.0D;
        public double longitude = 0.0D;
        public short altitude = 0;
        public FixType fixType = FixType.GPS;
        public short heading = 0;

        public void setHeading(short heading) {
            this.heading = heading;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void readFrom(ByteBuffer bb) {
            // Latitude uses a 1.2e6 scale and longitude 1e6, matching writeTo, where the int cast
            // truncates toward zero; 45.0 is written as 54000000 and read back as 45.0.
            latitude = bb.getInt()/1.2E06;
            longitude = bb.getInt()/1E06;
            altitude = bb.getShort();
            fixType = FixType.fromByte(bb.get());
            heading = bb.getShort();
        }

        public void setFixType(FixType gps) {
            this.fixType = gps;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void writeTo(ByteBuffer buf) {
            buf.putInt((int)(latitude*1.2E06));
            buf.putInt((int)(longitude*1E06));    
            buf.putShort(altitude);
            buf.put(fixType.getCode().byteValue());
            buf.putShort(heading);
        }

        public void setAltitude(short b) {
            this.altitude = b;
        }

        public short getHeading() {
            return heading;
        }

        public short getAltitude() {
            return altitude;
        }

        public FixType getFixType() {
            return fixType;
        }

        public int getEncodedSize() {
            // Matches writeTo: 4 + 4 for coordinates, 2 for altitude, 1 for fix type and 2 for
            // heading, 13 in all.
            return 2+4+4+1+1+1;
        }
    }
    
}
