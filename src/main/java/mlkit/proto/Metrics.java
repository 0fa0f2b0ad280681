/*
 * Holds flags, an enabled boolean and a label in a class whose default instance is passed to
 * zbuk.zbD at load. zbb answers with that instance, a new Metrics, a MetricsBuilder, the byte 1 or
 * a three-entry type info array.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class Metrics extends zbuk implements zbvy {
    private static final Metrics defaultInstance = new Metrics();
    private int flags;
    private boolean enabled;
    private String label = "";

    static {
        zbuk.zbD(Metrics.class, defaultInstance);
    }

    public static Metrics getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Request 5 maps to case 4 and returns a builder; request 6 returns the shared default
        // instance, and request 2 or any unlisted number gives null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", "", "",};
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new Metrics();
            case 4:
                return new MetricsBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
