package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class DetectorConfigBuilder extends zbue implements zbvy {

    public DetectorConfigBuilder() {
        super(DetectorConfig.getDefaultInstance());
    }

    // The argument is unused.
    public DetectorConfigBuilder(DetectorLevelMap map) {
        this();
    }
}
