// Stand-in for the location protocol's ShortUtil, which is not served.
package util;

public final class ShortUtil {
    private ShortUtil() {}

    /** Reads a stored short as the unsigned value 0..65535. */
    public static int toUnsigned(short value) {
        return value & 0xFFFF;
    }
}
