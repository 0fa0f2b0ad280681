/*
 * Holds flags, an enabled boolean and a name in a class whose default instance is passed to
 * zbuk.zbD when loaded. zbb serves that instance, a new RecognizerConfig, a
 * RecognizerConfigBuilder, the byte 1 or a three-entry type info array.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class RecognizerConfig extends zbuk implements zbvy {
    /**
     * Created before the static block runs, since static initializers execute in textual order.
     */
    private static final RecognizerConfig defaultInstance = new RecognizerConfig();
    private int flags;
    private boolean enabled;
    private String name = "";

    static {
        zbuk.zbD(RecognizerConfig.class, defaultInstance);
    }

    public static RecognizerConfig getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Request 1 becomes case 0 and returns the byte 1; request 2 and numbers outside 1 and 3
        // to 6 return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", "", "",};
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new RecognizerConfig();
            case 4:
                return new RecognizerConfigBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

}
