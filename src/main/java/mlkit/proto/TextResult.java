/*
 * Holds flags, a blocked boolean and a text string in a class whose default instance is passed to
 * zbuk.zbD at load. zbb serves that instance, a new TextResult, a ResultBuilder, the byte 1 or a
 * three-entry type info array.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class TextResult extends zbuk implements zbvy {
    private static final TextResult defaultInstance = new TextResult();
    private int flags;
    private boolean blocked;
    private String text = "";

    static {
        zbuk.zbD(TextResult.class, defaultInstance);
    }

    public static TextResult getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Request 5 maps to case 4 and yields a ResultBuilder; request 2 and unlisted numbers
        // yield null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", "", "",};
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new TextResult();
            case 4:
                return new ResultBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }

}
