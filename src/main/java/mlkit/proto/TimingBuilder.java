package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class TimingBuilder extends zbue implements zbvy {

    public TimingBuilder() {
        super(Timing.getDefaultInstance());
    }

    // The argument is unused.
    public TimingBuilder(TimingModeMap map) {
        this();
    }
}
