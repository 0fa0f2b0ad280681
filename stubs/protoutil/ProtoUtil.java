// Stand-in for the location protocol's ProtoUtil, which is not served.
package protoutil;

public final class ProtoUtil {
    private ProtoUtil() {}

    public static boolean hasBytes(byte[] value) {
        return value != null && value.length > 0;
    }

    public static boolean hasString(String value) {
        return value != null && !value.isEmpty();
    }
}
