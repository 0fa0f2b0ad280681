/*
 * Both checks treat null as empty text.
 */
package app.crypto;

/** Text checks for decoded protocol fields. */
public final class ProtoUtil {
    private ProtoUtil() {}

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    public static boolean isNotBlank(String value) {
        // trim drops only characters up to U+0020, so "  " is blank but a lone non-breaking space
        // is not.
        return value != null && !value.trim().isEmpty();
    }
}
