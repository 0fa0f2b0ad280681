package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class TextOptionsBuilder extends zbue implements zbvy {

    public TextOptionsBuilder() {
        super(TextOptions.getDefaultInstance());
    }

    // The argument is unused.
    public TextOptionsBuilder(TextOptionsModeMap map) {
        this();
    }
}
