package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class ResultBuilder extends zbue implements zbvy {

    public ResultBuilder() {
        super(TextResult.getDefaultInstance());
    }

    // The argument is unused.
    public ResultBuilder(ResultModeMap map) {
        this();
    }
}
