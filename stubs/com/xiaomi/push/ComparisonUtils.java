// Stand-in for the push SDK's comparison helper (com.xiaomi.push.ComparisonUtils), which is not served.
package com.xiaomi.push;

public final class ComparisonUtils {
    public static int compareStrings(String a, String b) {
        return a.compareTo(b);
    }

    public static int compareLongs(long a, long b) {
        return Long.compare(a, b);
    }

    @SuppressWarnings("unchecked")
    public static int compareComparable(Comparable a, Comparable b) {
        return a.compareTo(b);
    }
}
