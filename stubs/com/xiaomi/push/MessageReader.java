// Stand-in for the push SDK's protobuf reader (com.xiaomi.push.MessageReader), which is not served.
// Reads the protobuf wire format from a byte array.
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

public class MessageReader {
    /** Thrown for truncated or malformed input. */
    public static class MalformedMessageException extends RuntimeException {
        public MalformedMessageException(String message) {
            super(message);
        }
    }

    private final byte[] buf;
    private int pos;
    private int limit;

    public MessageReader(byte[] data) {
        this(data, 0, data.length);
    }

    public MessageReader(byte[] data, int offset, int length) {
        this.buf = data;
        this.pos = offset;
        this.limit = offset + length;
    }

    /** The next tag, or 0 at the end of the input. */
    public int readTag() {
        if (pos >= limit) return 0;
        int tag = readRawVarint32();
        if ((tag >>> 3) == 0) throw new MalformedMessageException("invalid tag " + tag);
        return tag;
    }

    public boolean skipField(int tag) {
        switch (tag & 7) {
            case 0: readRawVarint64(); return true;
            case 1: skip(8); return true;
            case 2: skip(readRawVarint32()); return true;
            case 3:
                for (int t; (t = readTag()) != 0 && (t & 7) != 4; ) {
                    if (!skipField(t)) return false;
                }
                return true;
            case 4: return false;
            case 5: skip(4); return true;
            default: throw new MalformedMessageException("invalid wire type " + (tag & 7));
        }
    }

    public int readInt32() { return readRawVarint32(); }
    public int readUInt32() { return readRawVarint32(); }
    public long readInt64() { return readRawVarint64(); }
    public long readUInt64() { return readRawVarint64(); }
    public boolean readBool() { return readRawVarint64() != 0; }

    public String readString() {
        int size = readRawVarint32();
        need(size);
        String s = new String(buf, pos, size, StandardCharsets.UTF_8);
        pos += size;
        return s;
    }

    public Payload readBytes() {
        int size = readRawVarint32();
        need(size);
        byte[] b = new byte[size];
        System.arraycopy(buf, pos, b, 0, size);
        pos += size;
        return Payload.copyFrom(b);
    }

    public void readMessage(MessageBase message) {
        int size = readRawVarint32();
        need(size);
        int oldLimit = limit;
        limit = pos + size;
        message.mergeFrom(this);
        pos = limit;
        limit = oldLimit;
    }

    private void need(int n) {
        if (n < 0 || n > limit - pos) throw new MalformedMessageException("truncated message");
    }

    private void skip(int n) {
        need(n);
        pos += n;
    }

    private int readRawVarint32() {
        return (int) readRawVarint64();
    }

    private long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            need(1);
            byte b = buf[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new MalformedMessageException("malformed varint");
    }
}
