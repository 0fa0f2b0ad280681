package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;

public final class MetricsBuilder extends zbue implements zbvy {

    public MetricsBuilder() {
        super(Metrics.getDefaultInstance());
    }

    // The argument is unused.
    public MetricsBuilder(MetricsModeMap map) {
        this();
    }
}
