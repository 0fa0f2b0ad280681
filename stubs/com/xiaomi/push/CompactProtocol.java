// Stand-in for the push SDK's compact protocol (com.xiaomi.push.CompactProtocol), which is not
// served: fields as a type byte and a varint id, integers as zigzag varints, strings with a varint
// length.
package com.xiaomi.push;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CompactProtocol extends Protocol {
    public static class Factory {
        public Protocol getProtocol(OutputStream out) {
            return new CompactProtocol(out, null);
        }

        public Protocol getProtocol(InputStream in) {
            return new CompactProtocol(null, in);
        }
    }

    private final OutputStream out;
    private final InputStream in;

    public CompactProtocol(OutputStream out, InputStream in) {
        this.out = out;
        this.in = in;
    }

    private void raw(int b) throws ProtocolException {
        try {
            out.write(b);
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    private int raw() throws ProtocolException {
        try {
            int b = in.read();
            if (b < 0) throw new EOFException("end of input");
            return b;
        } catch (IOException e) {
            throw new ProtocolException(e);
        }
    }

    private void varint(long v) throws ProtocolException {
        while ((v & ~0x7FL) != 0) { raw((int) ((v & 0x7F) | 0x80)); v >>>= 7; }
        raw((int) v);
    }

    private long varint() throws ProtocolException {
        long r = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = raw();
            r |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return r;
        }
        throw new ProtocolException("malformed varint");
    }

    private void zigzag(long v) throws ProtocolException { varint((v << 1) ^ (v >> 63)); }
    private long zigzag() throws ProtocolException { long n = varint(); return (n >>> 1) ^ -(n & 1); }

    @Override public void writeStructBegin(StructDesc desc) {}
    @Override public void writeStructEnd() {}
    @Override public void writeFieldBegin(TField f) throws ProtocolException { raw(f.type); varint(f.id & 0xFFFF); }
    @Override public void writeFieldEnd() {}
    @Override public void writeFieldStop() throws ProtocolException { raw(0); }
    @Override public void writeListBegin(TList l) throws ProtocolException { raw(l.elementType); varint(l.size); }
    @Override public void writeMapBegin(TMap m) throws ProtocolException { raw(m.keyType); raw(m.valueType); varint(m.size); }
    @Override public void writeBool(boolean v) throws ProtocolException { raw(v ? 1 : 0); }
    @Override public void writeByte(byte v) throws ProtocolException { raw(v & 0xFF); }
    @Override public void writeI16(short v) throws ProtocolException { zigzag(v); }
    @Override public void writeI32(int v) throws ProtocolException { zigzag(v); }
    @Override public void writeI64(long v) throws ProtocolException { zigzag(v); }
    @Override public void writeDouble(double v) throws ProtocolException {
        long bits = Double.doubleToLongBits(v);
        for (int i = 0; i < 8; i++) raw((int) (bits >>> (8 * i)) & 0xFF);
    }
    @Override public void writeString(String v) throws ProtocolException {
        byte[] b = v.getBytes(StandardCharsets.UTF_8);
        varint(b.length);
        for (byte x : b) raw(x & 0xFF);
    }

    @Override public void readStructBegin() {}
    @Override public void readStructEnd() {}
    @Override public TField readFieldBegin() throws ProtocolException {
        byte type = (byte) raw();
        if (type == 0) return new TField("", (byte) 0, (short) 0);
        return new TField("", type, (short) varint());
    }
    @Override public void readFieldEnd() {}
    @Override public TList readListBegin() throws ProtocolException { byte t = (byte) raw(); return new TList(t, (int) varint()); }
    @Override public TMap readMapBegin() throws ProtocolException { byte k = (byte) raw(); byte v = (byte) raw(); return new TMap(k, v, (int) varint()); }
    @Override public boolean readBool() throws ProtocolException { return raw() != 0; }
    @Override public byte readByte() throws ProtocolException { return (byte) raw(); }
    @Override public short readI16() throws ProtocolException { return (short) zigzag(); }
    @Override public int readI32() throws ProtocolException { return (int) zigzag(); }
    @Override public long readI64() throws ProtocolException { return zigzag(); }
    @Override public double readDouble() throws ProtocolException {
        long bits = 0;
        for (int i = 0; i < 8; i++) bits |= (long) raw() << (8 * i);
        return Double.longBitsToDouble(bits);
    }
    @Override public String readString() throws ProtocolException {
        int n = (int) varint();
        if (n < 0) throw new ProtocolException("negative length");
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) raw();
        return new String(b, StandardCharsets.UTF_8);
    }
}
