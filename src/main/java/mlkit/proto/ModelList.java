/*
 * Holds a zbut collection of models, begun from zbuk.zby(), with a default instance handed to
 * zbuk.zbD at load. zbb returns that instance, new lists, a ModelListBuilder or a type info array
 * naming ModelEntry.class.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbut;
import mlkit.lite.zbvy;

public final class ModelList extends zbuk implements zbvy {
    private static final ModelList defaultInstance = new ModelList();
    private zbut models =
                                        zbuk.zby();

    static {
        zbuk.zbD(ModelList.class, defaultInstance);
    }

    public static ModelList getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zbb(int method, Object arg1, Object arg2) {
        // The switch runs on the request minus one, so request 4 returns a new ModelList and
        // request 5 a ModelListBuilder.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] typeInfoParts = {"", ModelEntry.class,};
                return zbuk.zbA(defaultInstance, "", typeInfoParts);
            case 3:
                return new ModelList();
            case 4:
                return new ModelListBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
