/*
 * Lays out the record in big-endian order. It starts with a version byte and a flags byte of
 * counts, then the minimum latitude and longitude with per-point offsets and the maximum time with
 * per-entry offsets. One speed byte per point, the current point's kind and timestamp, and the
 * recent values follow. decode reads the same sequence back into the fields. Encoding iterates the
 * SmoothedPath, which compacts it first; getBytes caches the result, and decode stores its input
 * in that cache.
 */
package gps.track;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.TextUtil;
import util.VarInt;
import net.jafama.FastMath;

/**
 * 
 * Encodes or decodes a compact record of a current point, a smoothed path
 * of points and a few recent timed values.
 * 
 */

public class TrackCodec {
    /**
     * The version number of this record.
     */    
    public byte version = 1;
    
    /**
     * The context in byte form...
     */
    public byte[] encodedCache = null;

    /**
     * The current point if reported
     */
    public TrackPoint currentPoint = null;
    public SmoothedPath segments = new SmoothedPath();
    
    /**
     * A list of recent values.
     */
    public SampleWindow recent = new SampleWindow();
    
    public TrackCodec() {
    }
    
    public final byte[] encode() {
        ByteBuffer buf;
        List<Integer> encodeLats, encodeLons, encodeTimes, encodeTempC;
        int minLat, minLon, maxTime;
        
        if (getVersion() != 1) {
            throw new RuntimeException("Unknown context version("+getVersion()+")");
        }
        
        // The record must fit in 256 bytes; a put past that throws BufferOverflowException.
        buf = ByteBuffer.allocate(256);
        buf.put(getVersion());
        
        byte flags = 0;
        flags |= (currentPoint!=null) ? 1 : 0;
        List<PathPoint> pathPoints = new ArrayList<PathPoint>();
        if (segments!=null) {
            Iterator<PathPoint> it = segments.iterator();
            while(it.hasNext()) {
                pathPoints.add(it.next());
            }
        }
        
        // Bit 0 marks the current point, bits 1-4 hold the path count (mask 0x1e on decode) and
        // bits 5-6 the recent count (mask 0x60). The path count must therefore stay within 15 and
        // the recent count within 3, which SampleWindow.add keeps.
        flags |= (pathPoints.size()<<1);
        flags |= recent==null ? 0 : (recent.count()<<5);
        buf.put(flags);
        
        encodeLats = new ArrayList<Integer>();
        encodeLons = new ArrayList<Integer>();
        encodeTimes = new ArrayList<Integer>();
        encodeTempC = new ArrayList<Integer>();
        
        // Entries go in as current point, then path points, then recent times; decode relies on
        // this order to split the times list.
        if (currentPoint!=null) {
            encodeLats.add((int)(currentPoint.getLatitude()*1e5));
            encodeLons.add((int)(currentPoint.getLongitude()*1e5));
            encodeTimes.add(currentPoint.getSatellites());
            encodeTempC.add((int)(currentPoint.getSpeed()*1e2));
        }

        for(PathPoint pp : pathPoints) {
            encodeLats.add((int)(pp.getLatitude()*1e5));
            encodeLons.add((int)(pp.getLongitude()*1e5));
            encodeTimes.add(pp.getSatellites());
            encodeTempC.add((int)(pp.getSpeed()*1e2));                    
        }
        
        if (recent!=null) {
            Iterator<TimedValue> it = recent.recent.iterator();
            while(it.hasNext()) {
                TimedValue val = it.next();            
                encodeTimes.add(val.time);
            }
        }       
        
        // Coordinates are scaled by 1e5 and stored as a minimum plus non-negative VarInt offsets:
        // lats 5212345 and 5212000 give minimum 5212000 and offsets 345 and 0. With only recent
        // values, no lats exist and Integer.MAX_VALUE is written for both minima.
        minLat = Integer.MAX_VALUE; minLon = Integer.MAX_VALUE;
        for(int i = 0; i<encodeLats.size(); i++) {
            minLat = FastMath.min(minLat, encodeLats.get(i));
            minLon = FastMath.min(minLon, encodeLons.get(i));
        }
        
        // Times are stored as a maximum minus each time: times 300, 250 and 200 give maximum 300
        // and offsets 0, 50 and 100. The maximum starts at 0, so it is never negative.
        maxTime = 0;
        for(int i = 0; i<encodeTimes.size(); i++) {
            maxTime = FastMath.max(maxTime, encodeTimes.get(i));
        }        
        
        // No times means no current point, no path points and no recent values, and the result is
        // an empty array without even the header.
        if (encodeTimes.size()>0) {
            buf.putInt(minLat);
            buf.putInt(minLon);
            for(int i = 0; i<encodeLats.size(); i++) {
                VarInt.write(buf, encodeLats.get(i) - minLat);
                VarInt.write(buf, encodeLons.get(i) - minLon);            
            }
            buf.putInt(maxTime);
            for(int i = 0; i<encodeTimes.size(); i++) {
                VarInt.write(buf, maxTime - encodeTimes.get(i));            
            }
            for(int i = 0; i<encodeTempC.size(); i++) {
                // Speed times 100 keeps only its low 8 bits, so speeds from -1.28 to 1.27 come
                // back unchanged through decode.
                buf.put(encodeTempC.get(i).byteValue());
            }        
    
            if (currentPoint!=null) {
                buf.put(currentPoint.getKind());
                // Shifting by 32768 maps timestamps 0 to 65535 onto the signed short range; 40000
                // is stored as 7232, and decode adds 32768 back.
                buf.putShort((short)(currentPoint.getTimestamp()-32768));
            }
            if (recent!=null) {
                // This walks the same unchanged queue as the time loop, so the i-th value pairs
                // with the i-th time.
                Iterator<TimedValue> it = recent.recent.iterator();
                while(it.hasNext()) {
                    TimedValue val = it.next();            
                    buf.putShort((short)(val.value-32768));
                }
            }
            
            byte [] bout = new byte[buf.position()];
            ((Buffer) buf).position(0);
            buf.get(bout, 0, bout.length);
            return bout;
        }
        return new byte [0];        
    }
    
    public byte getVersion() {
        return version;
    }
    
    public SmoothedPath getSegments() {
        return segments;
    }

    public void setSegments(SmoothedPath addPoint) {
        this.segments = addPoint;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setCurrentPoint(TrackPoint currentPoint) {
        this.currentPoint = currentPoint;
    }
    
    public SampleWindow getRecent() {
        return recent;
    }

    /**
     * Null or empty input returns at once, leaving the cache set to it. An unknown version byte is
     * stored in version and nothing more is read.
     */
    public void decode(byte[] bs) {        
        this.encodedCache = bs;
        ByteBuffer buf;
        
        if (bs==null || bs.length==0) {
            return;
        }
        
        buf = ByteBuffer.wrap(bs);
        switch(version = buf.get()) {
        case 1:
            byte flags = buf.get();
            boolean hasCurrent = (flags&1) == 1;
            // Counts are read back with masks that match encode's shifts; totalCnt is the number
            // of times, one per current, path and recent entry.
            int cnt = (flags&0x1e)>>1;
            int cntJump = (flags&0x60)>>5;
            int totalCnt = cnt+cntJump+(hasCurrent?1:0);
            
            List<Double> lats = new ArrayList<Double>();
            List<Double> lons = new ArrayList<Double>();
            List<Integer> times = new ArrayList<Integer>();
            List<Double> temps = new ArrayList<Double>();
            
            if (totalCnt>0) {
                int deltaLat, deltaLon, dctemp;
            
                int minLat = buf.getInt();
                int minLon = buf.getInt();
                
                for(int i = 0; i<(cnt+(hasCurrent?1:0)); i++) {
                    deltaLat = VarInt.read(buf);
                    deltaLon = VarInt.read(buf);
                    lats.add((deltaLat+minLat)*1.0/1e5);
                    lons.add((minLon+deltaLon)*1.0/1e5);
                }
                
                int maxTimes = buf.getInt();            
                for(int i = 0; i<totalCnt; i++) {
                    times.add(maxTimes - VarInt.read(buf));
                }
                
                for(int i = 0; i<(cnt+(hasCurrent?1:0)); i++) {
                    dctemp = buf.get();
                    temps.add(dctemp*1.0/1e2);
                }
            }
            if (hasCurrent) {
                byte kind = buf.get();
                int timestamp = buf.getShort() + 32768;
                setCurrentPoint(new TrackPoint(lats.get(0), lons.get(0), times.get(0), kind, temps.get(0), timestamp));
            }
            
           List<Integer> recentInts = new ArrayList<Integer>();
           for(int i = 0; i<cntJump; i++) {
                recentInts.add(buf.getShort() + 32768);
           }
            
            // If bytes remain after the recent values, decoding stops: the current point is
            // already set, but the path and recent window stay unchanged.
            if (buf.hasRemaining()) {
                break;
            }
            SmoothedPath segments = new SmoothedPath();
            for(int i = (hasCurrent?1:0); i<(cnt+(hasCurrent?1:0)); i++) {
                segments.addPoint(new PathPoint(lats.get(i), lons.get(i), times.get(i), temps.get(i)));
            }
            setSegments(segments);
            // Recent entries enter the existing window through add, so expiry and same-value
            // replacement apply as they arrive; their times follow the current and path times.
            for(int i = 0; i<cntJump; i++) {
                getRecent().add(recentInts.get(i), times.get(i+cnt+(hasCurrent?1:0)));
            }
            break;            
        default:
            break;
        }
    }

    /**
     * Encodes only while no cached bytes exist; after a first call or a decode, later field
     * changes are not reflected.
     */
    public byte[] getBytes() {
        if (encodedCache==null) {
            encodedCache = encode();
        }
        return encodedCache;
    }
    
    public String toString() {
        List<String> segStr = new ArrayList<String>();
        
        for(PathPoint pp : getSegments()) {
            segStr.add(pp.toString());
        }
        List<String> recentStr = new ArrayList<String>();
        for(TimedValue val : recent.recent) {
            recentStr.add(val.toString());
        }
        return TextUtil.joinArray(new Object[]{version, (currentPoint==null)?null:currentPoint.toString(), TextUtil.joinList(segStr, ","), TextUtil.joinList(recentStr, ",")}, ";");
    }
}
