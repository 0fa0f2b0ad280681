// Stand-in for the location protocol's wire reader, which is not served; it hands on to protobuf's
// CodedInputStream (shipped in the served location jar).
package wire;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

/** A truncated or malformed buffer throws UncheckedIOException, so parse hooks need not declare IOException. */
public class BufferReader {
    final CodedInputStream in;

    private BufferReader(CodedInputStream in) {
        this.in = in;
    }

    public static BufferReader wrap(byte[] data, int offset, int length) {
        return new BufferReader(CodedInputStream.newInstance(data, offset, length));
    }

    public int readTag() {
        try { return in.readTag(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int readInt32() {
        try { return in.readInt32(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public long readInt64() {
        try { return in.readInt64(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int readUInt32() {
        try { return in.readUInt32(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public boolean readBool() {
        try { return in.readBool(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public double readDouble() {
        try { return in.readDouble(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String readString() {
        try { return in.readString(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public byte[] readBytes() {
        try { return in.readByteArray(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int readFixed32() {
        try { return in.readFixed32(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Reads a nested message's length and bounds the reader to it; returns the old limit. */
    public int pushLimit() {
        try { return in.pushLimit(in.readRawVarint32()); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void popLimit(int oldLimit) {
        in.popLimit(oldLimit);
    }

    public boolean skipField(int tag) {
        try { return in.skipField(tag); } catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
