/*
 * Checks the location side's binary formats by encoding values built here and reading them back. A
 * track codec and a location-context list go through encode and then decode into a fresh object. A
 * settings message is written as tagged varints and read back by a different message type. Enum
 * lookups are checked for known codes and for the fallback each one takes on an unknown code.
 * Truncated input must fail instead of yielding a partial record.
 */
package com.amap.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.position.LocationContextList;
import app.position.NetworkType;
import app.position.RadioType;
import app.settings.proto.ReportBundle;
import app.settings.proto.RouteResponse;
import gps.track.PathPoint;
import gps.track.TrackCodec;
import gps.track.TrackPoint;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;
import positioning.result.AlgorithmType;
import positioning.result.FixType;
import positioning.result.ResultCode;

/** The location fragments' own codecs and wire enums, driven with values made here. */
public class LocationFragmentsTest {

    /**
     * Builds a codec with one current point and one path-segment point, so both parts of the
     * record are present when it is encoded.
     */
    private static TrackCodec track() {
        TrackCodec codec = new TrackCodec();
        codec.setCurrentPoint(new TrackPoint(39.90421, 116.40739, 7, (byte) 2, 0.5, 1200));
        codec.getSegments().addPoint(new PathPoint(39.90500, 116.40800, 5, 0.25));
        return codec;
    }

    @Test
    public void trackCodecRoundTrip() {
        byte[] bytes = track().encode();
        TrackCodec back = new TrackCodec();
        back.decode(bytes);
        // Coordinates are compared to 1e-5, so only the five decimals given in the track helper
        // have to survive the round trip.
        assertEquals(39.90421, back.currentPoint.getLatitude(), 1e-5);
        assertEquals(116.40739, back.currentPoint.getLongitude(), 1e-5);
        assertEquals(7, back.currentPoint.getSatellites());
        assertEquals(2, back.currentPoint.getKind());
        assertEquals(1200, back.currentPoint.getTimestamp());
        Iterator<PathPoint> it = back.getSegments().iterator();
        PathPoint p = it.next();
        assertEquals(39.905, p.getLatitude(), 1e-5);
        assertEquals(5, p.getSatellites());
        assertEquals(0.25, p.getSpeed(), 1e-9);
    }

    @Test(expected = BufferUnderflowException.class)
    public void truncatedTrackRecordThrows() {
        byte[] bytes = track().encode();
        // Dropping the last 4 bytes leaves the final field short. Decoding must report that as
        // BufferUnderflowException rather than return a default value.
        new TrackCodec().decode(Arrays.copyOf(bytes, bytes.length - 4));
    }

    @Test
    public void locationContextRoundTrip() {
        LocationContextList list = new LocationContextList();
        LocationContextList.LocationContext c = new LocationContextList.LocationContext();
        c.setLatitude(39.9042);
        c.setLongitude(116.4074);
        c.setDeltaTime(40000);
        c.setRadius(35);
        c.setType(new LocationContextList.LocationContext.LocationType(1, -1, 2));
        list.add(c);
        byte[] bytes = list.toBytes();
        // One context encodes to exactly 15 bytes, so a change to any field width shows up here
        // first.
        assertEquals(15, bytes.length);
        LocationContextList back = LocationContextList.createFromByteBuffer(
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
        LocationContextList.LocationContext r = back.get(0);
        // Coordinates come back as scaled integers: 39.9042 × 10^7 = 399042000 and 116.4074 × 10^7
        // = 1164074000, both within int range.
        assertEquals(399042000, r.getLatitude());
        assertEquals(1164074000, r.getLongitude());
        assertEquals(40000, r.getDeltaTime());
        assertEquals(35, r.getRadius());
        assertEquals(-1, r.getType().getAlgType());
        assertEquals(2, r.getType().getAlgSubType());
    }

    @Test
    public void settingsMessagesEncodeAndDecode() throws Exception {
        ReportBundle.Timing timing = new ReportBundle.Timing();
        timing.f1 = 7;
        timing.f3 = 300;
        proto.Output out = new proto.Output();
        timing.writeTo(out);
        // 300 is 0b100101100. Its low seven bits (44) with the continuation bit set give 172,
        // which prints as -84, and 300 >> 7 leaves 2. Tags are field << 3, which gives 8 and 24.
        byte[] bytes = out.toByteArray();
        // field 1 varint 7, field 3 varint 300 (two bytes)
        assertEquals("[8, 7, 24, -84, 2]", Arrays.toString(bytes));
        // RouteResponse reads field 1 as its version and skips field 3.
        RouteResponse r = new RouteResponse();
        r.mergeFrom(wire.BufferReader.wrap(bytes, 0, bytes.length));
        assertEquals(7, r.version);
    }

    @Test
    public void truncatedSettingsMessageThrows() {
        byte[] bytes = {18, 5, 'a', 'b'}; // field 2 string claims 5 bytes, 2 follow
        try {
            new RouteResponse().mergeFrom(wire.BufferReader.wrap(bytes, 0, bytes.length));
            fail("truncated buffer parsed");
        } catch (Exception expected) {
            // the reader reports the missing bytes
        }
    }

    @Test
    public void enumByteMappings() {
        assertSame(FixType.SF_WIFI, FixType.fromByte((byte) 14));
        assertSame(AlgorithmType.BLUETOOTH, AlgorithmType.fromByte((byte) 8));
        assertSame(ResultCode.ACTIVE_AP, ResultCode.fromShort((short) 610));
        // Reading maps 0x0B to Lte while writing turns Lte into 3, so the two directions use
        // different codes for this value.
        assertSame(RadioType.Lte, RadioType.fromByte((byte) 0x0B));
        assertSame(NetworkType.Wifi, NetworkType.fromByteBuffer(ByteBuffer.wrap(new byte[] {2})));
        assertEquals(3, RadioType.Lte.toByte());
    }

    @Test
    public void unknownEnumBytes() {
        // Fallbacks differ by enum. FixType, NetworkType and RadioType return a named unknown
        // constant, while AlgorithmType and ResultCode return null, which callers must check.
        assertSame(FixType.UNKNOWN, FixType.fromByte((byte) 42));
        assertNull(AlgorithmType.fromByte((byte) 9));
        assertNull(ResultCode.fromShort((short) 611));
        assertSame(NetworkType.Undefined, NetworkType.fromByte((byte) 9));
        assertEquals(9, NetworkType.Undefined.toByte());
        assertSame(RadioType.Undefined, RadioType.fromByte((byte) 6));
    }
}
