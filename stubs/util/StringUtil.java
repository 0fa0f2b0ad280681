// Stand-in for the storage SDK's string helper (util.StringUtil), which is not served.
package util;

public final class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
