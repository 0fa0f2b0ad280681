package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class DetectorOptionsBuilder extends zbue implements zbvy {
    public DetectorOptionsBuilder() {
        super(DetectorOptions2.getDefaultInstance());
    }

    // The marker argument is unused; it only selects this constructor.
    public DetectorOptionsBuilder(DetectorBuilderTag marker) {
        super(DetectorOptions2.getDefaultInstance());
    }
}
