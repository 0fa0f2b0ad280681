/*
 * Serializes push messages through a stream writer and parses them back. It checks that the size
 * predicted up front matches what is written, that unset optional fields still read as absent, and
 * that truncated bytes are rejected with a dedicated exception.
 */
package com.xiaomi.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class PushMessagesTest {

    /**
     * Writes any message into a fresh byte array through the stream writer, which is the path each
     * test uses before parsing.
     */
    private static byte[] write(MessageBase m) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m.writeTo(new MessageWriter(out));
        return out.toByteArray();
    }

    @Test
    public void pushRequestWritesAndParsesBack() throws Exception {
        PushMessageProto.PushRequest req = new PushMessageProto.PushRequest()
                .setCode(-7).setAck(true).setRetries(3).addItem("a").addItem("bc");
        byte[] bytes = write(req);
        // The precomputed size must match the bytes actually written, and the code -7 also covers
        // a negative value.
        assertEquals(req.computeSerializedSize(), bytes.length);

        PushMessageProto.PushRequest back = PushMessageProto.PushRequest.parseFrom(bytes);
        assertEquals(-7, back.getCode());
        assertTrue(back.getAck());
        assertEquals(3, back.getRetries());
        // enabled was never set, so it must read as absent, not as false.
        assertFalse(back.hasEnabled());
        assertEquals(Arrays.asList("a", "bc"), back.getItems());
    }

    @Test
    public void envelopeCarriesNestedMetrics() throws Exception {
        PushMessages.Envelope env = new PushMessages.Envelope()
                .setType(Payload.copyFrom(new byte[]{1, 2, 3}))
                .setNested(new PushMessages.MetricsMessage().setEnabled(true).setLimit(600));
        PushMessages.Envelope back = PushMessages.Envelope.fromBytes(write(env));
        assertArrayEquals(new byte[]{1, 2, 3}, back.getType().toByteArray());
        assertTrue(back.getNested().isEnabled());
        assertEquals(600, back.getNested().getLimit());
        assertFalse(back.getNested().hasCount());
    }

    @Test(expected = MessageReader.MalformedMessageException.class)
    public void truncatedMessageIsRejected() throws Exception {
        byte[] bytes = write(new PushMessages.Envelope().setType(Payload.copyFrom(new byte[]{9, 9, 9, 9})));
        // Cutting 2 of the 4 payload bytes leaves the length prefix promising more bytes than
        // remain.
        PushMessages.Envelope.fromBytes(Arrays.copyOf(bytes, bytes.length - 2));
    }
}
