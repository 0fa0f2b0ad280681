// Stand-in for the location protocol's MacAddress field, which is not served: six raw bytes.
package common;

import java.nio.ByteBuffer;

public class MacAddress {
    public byte[] bytes = new byte[6];

    public int getByteSize() {
        return bytes.length;
    }

    public void writeTo(ByteBuffer buffer) {
        buffer.put(bytes);
    }

    public void readFrom(ByteBuffer buffer) {
        buffer.get(bytes);
    }

    /** The address as Bluetooth prints it: AA:BB:CC:DD:EE:FF. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(out.length() == 0 ? "" : ":").append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }
}
