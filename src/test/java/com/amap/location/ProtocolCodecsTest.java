/*
 * Exercises two codecs of the position protocol. A request converter turns a filled cell request
 * into a message and then a packet, and that packet is decoded back into a report bundle whose
 * numbered fields are checked one by one. A route codec decrypts an AES-CBC packet, parses the
 * protobuf payload built here and maps it into a route result. Both codecs report a cut-short
 * payload through the result status instead of throwing. Both codecs are shared singletons, so
 * each test sets what it needs, such as the key, before decoding.
 */
package com.amap.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.convert.ProtocolConverter;
import bluetooth.BluetoothInfo;
import common.MacAddress;
import app.convert.RouteCodec;
import app.position.NetworkType;
import app.position.PositionSource;
import app.position.PositioningMode;
import app.request.ApiRequest;
import app.settings.proto.ReportBundle;
import app.transport.Packet;
import cell.GsmCell;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Locale;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import message.Header;
import org.junit.Test;
import packet.ScanPacket;
import positioning.route.RouteResult;
import request.CellRequest;
import scan.ScanMode;
import tags.Tag;
import tags.TagType;

/** The position protocol's request converter and route codec, driven with values made here. */
public class ProtocolCodecsTest {

    /**
     * The framed flag goes into the header. The round trip passes true and the truncation test
     * passes false, so both header forms reach decodeResponse.
     */
    private static ScanPacket encodedRequest(boolean framed) {
        CellRequest req = new CellRequest();
        req.header = new Header(framed);
        req.networkType = NetworkType.Wifi;
        req.requestType = PositionSource.Hardware;
        req.locateMode = PositioningMode.Real;
        req.deviceId = "dev-1";
        req.latitude = 39.908722;
        req.longitude = 116.397499;
        req.accuracy = 25;
        GsmCell gsm = new GsmCell();
        gsm.setMcc(460);
        gsm.setLac(4113);
        gsm.setCellId(28547);
        req.gsmCell = gsm;
        req.tag = new Tag();
        req.tag.type = new TagType(3);
        req.tag.label = "home";
        req.locale = Locale.CHINA;
        req.extraData = new byte[] {1, 2, 3};
        BluetoothInfo.BluetoothDevice beacon = new BluetoothInfo.BluetoothDevice();
        beacon.address = new MacAddress();
        beacon.address.bytes = new byte[] {(byte) 0xA4, 0x12, 0x0B, (byte) 0xFE, 0x00, 0x7C};
        beacon.deviceName = "门禁";
        beacon.rssi = -61;
        req.bluetoothDevices = new BluetoothInfo();
        req.bluetoothDevices.add(beacon);
        ProtocolConverter converter = ProtocolConverter.getInstance();
        ScanMode message = converter.buildRequest(req);
        assertSame(Status.SUCCESS, message.getResultCode());
        return converter.encode(message);
    }

    @Test
    public void converterRequestRoundTrip() {
        ScanPacket packet = encodedRequest(true);
        ScanMode back = ProtocolConverter.getInstance().decodeResponse(packet);
        assertSame(Status.SUCCESS, back.getResultCode());
        ReportBundle body = back.getBody();
        assertEquals(2, body.f1.f1); // NetworkType.Wifi
        // Coordinates are stored as degrees × 10^6: 39.908722 becomes 39908722 in f5 and
        // 116.397499 becomes 116397499 in f4. Latitude therefore sits in the higher field number.
        assertEquals(39908722, body.f1.f5);
        assertEquals(116397499, body.f1.f4);
        assertEquals("dev-1", body.f1.f12);
        ReportBundle.Session cell = body.f2.get(0);
        assertEquals(460, cell.f1);
        assertEquals(4113, cell.f3);
        assertEquals(28547, cell.f4);
        assertEquals("home", body.f3.get(0).f3);
        assertEquals(3, body.f3.get(0).f1);
        assertEquals("zh_CN", body.f7.f6);
        assertArrayEquals(new byte[] {1, 2, 3}, body.f15);
        // The six MAC bytes are packed big-endian into one long, so A4 12 0B FE 00 7C read in
        // order give 0xA4120BFE007C.
        assertEquals(0xA4120BFE007CL, body.f4.get(0).f1);
        assertEquals(-61, body.f4.get(0).f3);
    }

    @Test
    public void converterTruncatedResponseIsDecodeError() {
        ScanPacket packet = encodedRequest(false);
        byte[] data = packet.getData();
        // Losing one byte from the end leaves the last field incomplete, and the converter must
        // report that as RES_DEC_ERROR instead of throwing.
        packet.setData(Arrays.copyOf(data, data.length - 1)); // cuts into the last field's bytes
        ScanMode back = ProtocolConverter.getInstance().decodeResponse(packet);
        assertSame(Status.RES_DEC_ERROR, back.getResultCode());
    }

    /** A route response as the server sends it, before encryption. */
    private static byte[] routeResponse() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // Field 3 holds a point whose first two int64 fields are degrees × 10^6. 31230416 comes
        // back below as latitude 31.230416, with 30 as the radius.
        out.writeByteArray(3, message(o -> { o.writeInt64(1, 31230416); o.writeInt64(2, 121473701); o.writeInt32(3, 30); }));
        out.writeByteArray(4, message(o -> { o.writeString(1, "app-key"); o.writeByteArray(10, message(w -> w.writeString(1, "aa:bb"))); }));
        out.writeByteArray(6, message(o -> { o.writeInt32(1, 1234); o.writeInt32(4, 4113); o.writeString(5, "c1"); }));
        // The flag and the string a*b come back as timestamp true and as the route info
        // eab:a*ctl:b*suc:1. In that expected value the two parts of a*b follow eab: and ctl:, and
        // suc:1 closes it.
        out.writeByteArray(7, message(o -> { o.writeBool(1, true); o.writeString(2, "a*b"); }));
        out.writeByteArray(8, message(o -> {
            o.writeTag(1, WireFormat.WIRETYPE_VARINT); // the reader takes a fixed 8-byte double after this tag
            o.writeDoubleNoTag(31.23);
            o.writeString(4, "mall");
            o.writeByteArray(5, message(p -> { p.writeString(2, "poi"); p.writeInt32(7, 3); }));
        }));
        out.writeByteArray(15, new byte[] {9, 9, 9, 9});
        // flush pushes the stream's buffered bytes into the array. Without it, toByteArray could
        // return a short or empty result.
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Lets the lambdas call CodedOutputStream writers, whose checked IOException would not fit a
     * plain functional interface.
     */
    interface Fields { void write(CodedOutputStream out) throws Exception; }

    private static byte[] message(Fields fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        fields.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    /**
     * Encrypts with AES in CBC mode and PKCS5 padding, then wraps the ciphertext in a packet
     * together with the IV the codec needs to decrypt it.
     */
    private static Packet seal(byte[] plain, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new Packet(cipher.doFinal(plain), 1, iv);
    }

    /**
     * Both are 16 bytes: an AES-128 key and one CBC block of IV. They are filled from SecureRandom
     * when the class loads, so no test depends on particular key bytes.
     */
    private static final byte[] KEY = new byte[16], IV = new byte[16];
    static {
        new java.security.SecureRandom().nextBytes(KEY);
        new java.security.SecureRandom().nextBytes(IV);
    }

    @Test
    public void routeCodecDecodesPacketIntoResult() throws Exception {
        RouteCodec codec = RouteCodec.getInstance();
        // The key must be set on the shared codec before decode, and it has to match the one seal
        // used.
        codec.setKey(KEY);
        ApiRequest request = codec.decode(seal(routeResponse(), KEY, IV));
        assertSame(Status.SUCCESS, request.getResultCode());
        RouteResult result = codec.toResponse(request);
        assertEquals("app-key", result.location.getAppKey());
        assertEquals("aa:bb", result.location.getWifiItems().get(0).mac);
        assertEquals(31.230416, result.points.get(0).getLat(), 1e-9);
        assertEquals(30, result.points.get(0).getRadius());
        assertEquals(1234, result.cellId);
        assertEquals(4113, result.lac);
        assertEquals("c1", result.cellTag);
        assertEquals("eab:a*ctl:b*suc:1", result.routeInfo);
        assertTrue(result.timestamp);
        assertEquals(31.23, result.entries.get(0).getLat(), 1e-9);
        assertEquals("mall", result.entries.get(0).getScenes());
        assertEquals("poi", result.entries.get(0).getPoi().getName());
        assertEquals(Integer.valueOf(3), result.entries.get(0).getPoi().getFloor());
        assertArrayEquals(new byte[] {9, 9, 9, 9}, result.extra);
        assertNull(codec.encode(request));
    }

    @Test
    public void routeCodecTruncatedPayloadIsDecodeError() throws Exception {
        byte[] plain = routeResponse();
        RouteCodec codec = RouteCodec.getInstance();
        codec.setKey(KEY);
        // Cutting 2 bytes before sealing keeps the ciphertext and its padding valid. Decryption
        // therefore succeeds, and the failure comes from parsing, which must give RES_DEC_ERROR
        // and no response.
        ApiRequest request = codec.decode(seal(Arrays.copyOf(plain, plain.length - 2), KEY, IV));
        assertSame(Status.RES_DEC_ERROR, request.getResultCode());
        assertNull(request.getResponse());
    }
}
