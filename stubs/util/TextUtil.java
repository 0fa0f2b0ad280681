// Stand-in for the location protocol's TextUtil, which is not served.
package util;

import java.util.List;

public final class TextUtil {
    private TextUtil() {}

    public static String joinArray(Object[] items, String sep) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) sb.append(sep);
            sb.append(items[i]);
        }
        return sb.toString();
    }

    public static String joinList(List<?> items, String sep) {
        return joinArray(items.toArray(), sep);
    }
}
