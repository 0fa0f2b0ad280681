// Stand-in for the location protocol's read-side message base, which is not served.
package wire;

import java.io.IOException;

public abstract class Message {
    /** Returns true when the subclass consumed the field with this tag. */
    public boolean parseField(int tag, BufferReader reader) throws IOException {
        return false;
    }

    /** Reads fields until the end of the data or of the current limit; unknown fields are skipped. */
    public Message mergeFrom(BufferReader reader) throws IOException {
        while (true) {
            int tag = reader.readTag();
            if (tag == 0) return this;
            if (!parseField(tag, reader) && !reader.skipField(tag)) return this;
        }
    }

    /** Reads a nested message's length and bounds the reader to it; returns the old limit. */
    public int pushLimit(BufferReader reader) throws IOException {
        return reader.in.pushLimit(reader.in.readRawVarint32());
    }

    public void popLimit(BufferReader reader, int oldLimit) {
        reader.in.popLimit(oldLimit);
    }
}
