// Stand-in for the location protocol's BinaryEncoder, which is not served: bytes to lower-case hex text.
package util;

public final class BinaryEncoder {
    private static final BinaryEncoder INSTANCE = new BinaryEncoder();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static BinaryEncoder getInstance() {
        return INSTANCE;
    }

    public String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = HEX[(data[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
