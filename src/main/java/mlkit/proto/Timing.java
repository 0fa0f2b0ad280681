/*
 * Holds flags and two long values, start and end, in a class whose default instance is passed to
 * zbuk.zbD at load. zbb returns that instance, a new Timing, a TimingBuilder, the byte 1 or a type
 * info array.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class Timing extends zbuk implements zbvy {
    private static final Timing defaultInstance = new Timing();
    private int flags;
    private long start;
    private long end;

    static {
        zbuk.zbD(Timing.class, defaultInstance);
    }

    public static Timing getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Request 3 yields zbuk.zbA's result for the default instance; request 2 and any number
        // outside 1 to 6 yield null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", "", "",};
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new Timing();
            case 4:
                return new TimingBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
