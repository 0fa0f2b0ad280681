/*
 * Holds one zbut collection, begun from zbuk.zby(), in a class whose default instance is passed to
 * zbuk.zbD at load. zbb serves that instance, new lists, a ModelEntryListBuilder or a type info
 * array naming Timing.class, while ModelEntry's array names this class.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbut;
import mlkit.lite.zbvy;

public final class ModelEntryList extends zbuk implements zbvy {
    private static final ModelEntryList defaultInstance = new ModelEntryList();
    private zbut timings =
                                     zbuk.zby();

    static {
        zbuk.zbD(ModelEntryList.class, defaultInstance);
    }

    public static ModelEntryList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // Request 3 maps to case 2 and returns zbuk.zbA's result for the default instance and the
        // two-entry array; other unlisted requests return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", Timing.class,};
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new ModelEntryList();
            case 4:
                return new ModelEntryListBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
