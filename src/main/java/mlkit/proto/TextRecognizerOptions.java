/*
 * A message class with a bit field, a long field and unknown-field storage taken from zbuk.zby().
 * One default instance is created and registered with zbuk when the class loads. zbb maps
 * operation codes as in DetectorOptions2: the byte 1, field info from zbuk.zbA, a new instance, a
 * new TextRecognizerOptionsBuilder or the shared default; other codes return null.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbut;
import mlkit.lite.zbvy;

public final class TextRecognizerOptions extends zbuk implements zbvy {
    private static final TextRecognizerOptions DEFAULT_INSTANCE;
    private int bitField;
    private long timestampMicros;
    private zbut unknownFields = zbuk.zby();

    static {
        TextRecognizerOptions bigPictureRecommendationOptions = new TextRecognizerOptions();
        DEFAULT_INSTANCE = bigPictureRecommendationOptions;
        zbuk.zbD(TextRecognizerOptions.class, bigPictureRecommendationOptions);
    }

    public static TextRecognizerOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zbb(int i, Object obj, Object obj2) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ""};
                return zbuk.zbA(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new TextRecognizerOptions();
            case 4:
                return new TextRecognizerOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
