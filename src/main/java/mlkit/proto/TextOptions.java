/*
 * Holds flags, a mode and a useCpuExecutor int in a class whose default instance is passed to
 * zbuk.zbD at load. zbb serves that instance, new copies, a TextOptionsBuilder or a type info
 * array that includes TextOptionsMode.INSTANCE.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class TextOptions extends zbuk implements zbvy {
    private static final TextOptions defaultInstance = new TextOptions();
    private int flags;
    /**
     * The default 1 falls inside the 0 to 4 range that TextOptionsMode.zba accepts.
     */
    private int mode = 1;
    private int useCpuExecutor = 5;

    static {
        zbuk.zbD(TextOptions.class, defaultInstance);
    }

    public static TextOptions getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Request 4 gives a new TextOptions and request 6 the default instance; unlisted requests
        // give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {
                        "", "", TextOptionsMode.INSTANCE, ""
                };
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new TextOptions();
            case 4:
                return new TextOptionsBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
