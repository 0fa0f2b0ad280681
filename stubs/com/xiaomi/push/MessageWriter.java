// Stand-in for the push SDK's protobuf writer (com.xiaomi.push.MessageWriter), which is not served.
// Writes the protobuf wire format to an OutputStream.
package com.xiaomi.push;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MessageWriter {
    private final OutputStream out;

    public MessageWriter(OutputStream out) {
        this.out = out;
    }

    // sizes
    public static int computeRawVarint64Size(long v) {
        int n = 1;
        while ((v & ~0x7FL) != 0) { n++; v >>>= 7; }
        return n;
    }
    public static int computeTagSize(int field) { return computeRawVarint64Size(field << 3); }
    public static int computeInt32SizeNoTag(int v) { return v >= 0 ? computeRawVarint64Size(v) : 10; }
    public static int computeInt32Size(int f, int v) { return computeTagSize(f) + computeInt32SizeNoTag(v); }
    public static int computeUInt32Size(int f, int v) { return computeTagSize(f) + computeRawVarint64Size(v & 0xFFFFFFFFL); }
    public static int computeInt64Size(int f, long v) { return computeTagSize(f) + computeRawVarint64Size(v); }
    public static int computeUInt64Size(int f, long v) { return computeTagSize(f) + computeRawVarint64Size(v); }
    public static int computeBoolSize(int f, boolean v) { return computeTagSize(f) + 1; }
    public static int computeStringSizeNoTag(String v) {
        int n = v.getBytes(StandardCharsets.UTF_8).length;
        return computeRawVarint64Size(n) + n;
    }
    public static int computeStringSize(int f, String v) { return computeTagSize(f) + computeStringSizeNoTag(v); }
    public static int computeBytesSize(int f, Payload v) { return computeTagSize(f) + computeRawVarint64Size(v.size()) + v.size(); }
    public static int computeMessageSize(int f, MessageBase m) {
        int n = m.getSerializedSize();
        return computeTagSize(f) + computeRawVarint64Size(n) + n;
    }

    // writes
    private void tag(int field, int wireType) throws IOException { varint((field << 3) | wireType); }
    private void varint(long v) throws IOException {
        while ((v & ~0x7FL) != 0) { out.write((int) ((v & 0x7F) | 0x80)); v >>>= 7; }
        out.write((int) v);
    }
    public void writeInt32(int f, int v) throws IOException { tag(f, 0); varint(v); }
    public void writeUInt32(int f, int v) throws IOException { tag(f, 0); varint(v & 0xFFFFFFFFL); }
    public void writeInt64(int f, long v) throws IOException { tag(f, 0); varint(v); }
    public void writeUInt64(int f, long v) throws IOException { tag(f, 0); varint(v); }
    public void writeBool(int f, boolean v) throws IOException { tag(f, 0); out.write(v ? 1 : 0); }
    public void writeString(int f, String v) throws IOException {
        byte[] b = v.getBytes(StandardCharsets.UTF_8);
        tag(f, 2); varint(b.length); out.write(b);
    }
    public void writeBytes(int f, Payload v) throws IOException {
        tag(f, 2); varint(v.size()); out.write(v.toByteArray());
    }
    public void writeMessage(int f, MessageBase m) throws IOException {
        tag(f, 2); varint(m.getCachedSize()); m.writeTo(this);
    }
}
