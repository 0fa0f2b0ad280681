package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ModelListBuilder extends zbue implements zbvy {

    public ModelListBuilder() {
        super(ModelList.getDefaultInstance());
    }

    // The argument is unused.
    public ModelListBuilder(TimingModeMap map) {
        this();
    }
}
