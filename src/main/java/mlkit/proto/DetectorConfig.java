/*
 * Holds flags, kind, level and name fields in a class whose one default instance is passed to
 * zbuk.zbD when the class loads. zbb maps request numbers to that instance, a new instance, a
 * DetectorConfigBuilder or a type info array naming DetectorConfigLevel.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class DetectorConfig extends zbuk implements zbvy {
    /**
     * Declared above the static block, so the instance already exists when zbD receives it.
     */
    private static final DetectorConfig defaultInstance = new DetectorConfig();
    private int flags;
    private int kind;
    /**
     * The default 2 lies inside the 0 to 3 range that DetectorConfigLevel.zba accepts.
     */
    private int level = 2;
    private String name = "";

    static {
        zbuk.zbD(DetectorConfig.class, defaultInstance);
    }

    public static DetectorConfig getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Case numbers are the request minus one: request 4 lands on case 3 and returns a new
        // DetectorConfig. Request 2 and unlisted numbers fall to null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", "", DetectorConfigLevel.INSTANCE, "", "",};
                return zbuk.zbA(
                        defaultInstance,
                        "",
                        typeInfoParts);
            case 3:
                return new DetectorConfig();
            case 4:
                return new DetectorConfigBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
