package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class DetectorOptionsBuilder extends zbue implements zbvy {
    public DetectorOptionsBuilder() {
        super(DetectorOptions2.getDefaultInstance());
    }

    // The marker argument is unused; it only selects this constructor.
    public DetectorOptionsBuilder(DetectorBuilderTag marker) {
        super(DetectorOptions2.getDefaultInstance());
    }
}
