// Stand-in for the location protocol's VarInt, which is not served: unsigned LEB128 varints.
package util;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class VarInt {
    private VarInt() {}

    public static void write(ByteBuffer buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.put((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        buf.put((byte) value);
    }

    /** Throws BufferUnderflowException when the buffer ends inside a varint. */
    public static int read(ByteBuffer buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("varint too long");
    }

    /** Frames the bytes with a varint length. */
    public static byte[] encode(byte[] data) {
        ByteBuffer buf = ByteBuffer.allocate(data.length + 5);
        write(buf, data.length);
        buf.put(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(buf.array(), 0, buf.position());
        return out.toByteArray();
    }

    /** Reverses encode; a frame shorter than its length throws. */
    public static byte[] decode(byte[] framed) {
        ByteBuffer buf = ByteBuffer.wrap(framed);
        byte[] data = new byte[read(buf)];
        buf.get(data);
        return data;
    }
}
