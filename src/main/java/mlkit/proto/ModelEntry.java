/*
 * Holds flags, an untyped nested value, a state and a path; the default instance goes to zbuk.zbD
 * at load. zbb answers requests with that instance, a new ModelEntry, a ModelEntryBuilder or a
 * type info array whose last entry is ModelEntryList.class.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class ModelEntry extends zbuk implements zbvy {
    private static final ModelEntry defaultInstance = new ModelEntry();
    private int flags;
    private Object nested;
    private int state = 0;
    private String path = "";

    static {
        zbuk.zbD(ModelEntry.class, defaultInstance);
    }

    public static ModelEntry getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Request 1 yields the byte 1 and request 6 the shared default instance. Request 2 and any
        // unlisted number yield null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", "", "", "", ModelEntryList.class,};
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new ModelEntry();
            case 4:
                return new ModelEntryBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
