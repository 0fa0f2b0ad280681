package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ModelEntryListBuilder extends zbue implements zbvy {

    public ModelEntryListBuilder() {
        super(ModelEntryList.getDefaultInstance());
    }

    // The argument is unused.
    public ModelEntryListBuilder(TimingModeMap map) {
        this();
    }
}
