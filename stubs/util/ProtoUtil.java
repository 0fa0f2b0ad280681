// Stand-in for the location protocol's request field helpers, which are not served: text checks, the MAC as a number
// and the packed flag fields ProtocolConverter writes.
package util;

public final class ProtoUtil {
    private ProtoUtil() {}

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /** "aa:bb:cc:dd:ee:ff" (or without separators) as the 48-bit number it spells. */
    public static long parseAddress(String address) {
        return Long.parseLong(address.replace(":", "").replace("-", ""), 16);
    }

    /** The type code as an unsigned 32-bit number. */
    public static long toTypeCode(int value) {
        return value & 0xFFFFFFFFL;
    }

    /** Cell type in the low byte, then the new-API flag, then the main-cell flag. */
    public static int packCellFlags(byte type, byte newApi, byte main) {
        return (type & 0xFF) | (newApi & 0xFF) << 8 | (main & 0xFF) << 16;
    }

    /** Active flag in the low byte, then the single-tag flag, then the state. */
    public static int packTagFlags(byte active, byte single, byte state) {
        return (active & 0xFF) | (single & 0xFF) << 8 | (state & 0xFF) << 16;
    }
}
