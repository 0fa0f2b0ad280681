package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class TextRecognizerOptionsBuilder extends zbue implements zbvy {
    public TextRecognizerOptionsBuilder() {
        super(TextRecognizerOptions.getDefaultInstance());
    }

    // The marker argument is unused; it only selects this constructor.
    public TextRecognizerOptionsBuilder(ProtoEnumMapper marker) {
        super(TextRecognizerOptions.getDefaultInstance());
    }
}
