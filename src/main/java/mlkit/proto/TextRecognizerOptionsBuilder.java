package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class TextRecognizerOptionsBuilder extends zbue implements zbvy {
    public TextRecognizerOptionsBuilder() {
        super(TextRecognizerOptions.getDefaultInstance());
    }

    // The marker argument is unused; it only selects this constructor.
    public TextRecognizerOptionsBuilder(ProtoEnumMapper marker) {
        super(TextRecognizerOptions.getDefaultInstance());
    }
}
