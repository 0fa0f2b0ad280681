package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class RecognizerConfigBuilder extends zbue implements zbvy {

    public RecognizerConfigBuilder() {
        super(RecognizerConfig.getDefaultInstance());
    }

    // The argument is unused.
    public RecognizerConfigBuilder(RecognizerModeMap map) {
        this();
    }
}
