/*
 * Wraps a byte array and serializes it as a 16-bit length followed by the bytes. toByteArray sizes
 * its buffer exactly and uses little-endian order, and toString passes that serialized form to
 * BinaryEncoder.
 */
package gps.track;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import util.BinaryEncoder;

public class LengthPrefixedBlob {
    public byte[] data = new byte []{};

    public byte[] getData() {
        return data;
    }

    public LengthPrefixedBlob() {
    }

    /**
     * Byte order comes from the caller's buffer, and the length is cast to short, so only its low
     * 16 bits are written.
     */
    public void writeTo(ByteBuffer buf) {
        buf.putShort((short) data.length);
        buf.put(data);
    }

    public void setData(byte[] data) {
        this.data = data;
    }
    
    public byte[] toByteArray() {
        ByteBuffer buf = ByteBuffer.allocate(getEncodedSize());
        buf.order(ByteOrder.LITTLE_ENDIAN);
        writeTo(buf);        
        return buf.array();
    }

    /**
     * Two prefix bytes plus the payload, e.g. 5 data bytes give 7.
     */
    public int getEncodedSize() {
        return data.length+2;
    }
    
    public String toString() {
        return BinaryEncoder.getInstance().encode(toByteArray());
    }
}
