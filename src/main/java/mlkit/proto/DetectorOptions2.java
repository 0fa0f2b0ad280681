/*
 * A message class whose fields start at non-zero defaults, such as maxResults 5, rotation -1 and
 * both flags true. One default instance is created and registered with zbuk when the class loads.
 * zbb chooses a result by an operation code.
 */
package mlkit.proto;

import mlkit.lite.zbuk;
import mlkit.lite.zbvy;

public final class DetectorOptions2 extends zbuk implements zbvy {
    private static final DetectorOptions2 DEFAULT_INSTANCE;
    private int bitField;
    private boolean enabled = true;
    private float iouThreshold = 0.5f;
    private float maxConfidence = 0.85f;
    private int maxResults = 5;
    private float minConfidence = 0.3f;
    private int mode = 1;
    private float scoreOffset;
    private int rotation = -1;
    private boolean trackingEnabled = true;

    static {
        DetectorOptions2 bigPictureRecommendationOptions = new DetectorOptions2();
        DEFAULT_INSTANCE = bigPictureRecommendationOptions;
        zbuk.zbD(DetectorOptions2.class, bigPictureRecommendationOptions);
    }

    public static DetectorOptions2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zbb(int i, Object obj, Object obj2) {
        // Codes are shifted by one: 1 returns the byte 1, 3 field info from zbuk.zbA, 4 a new
        // message, 5 a new builder and 6 the shared default; 2 and any other code return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // ModeVerifier sits in the seventh slot of this array.
                Object[] objArr = {"", "", "", "", "", "", ModeVerifier.INSTANCE, "", "", "", ""};
                return zbuk.zbA(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DetectorOptions2();
            case 4:
                return new DetectorOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
