package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ModelEntryBuilder extends zbue implements zbvy {

    public ModelEntryBuilder() {
        super(ModelEntry.getDefaultInstance());
    }

    // The argument is unused.
    public ModelEntryBuilder(TimingModeMap map) {
        this();
    }
}
