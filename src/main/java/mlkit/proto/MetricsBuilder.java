/*
 * Starts from Metrics' default instance; Metrics.zbb reaches it through the MetricsModeMap
 * overload with null.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class MetricsBuilder extends zbue implements zbvy {

    public MetricsBuilder() {
        super(Metrics.getDefaultInstance());
    }

    // The argument is unused.
    public MetricsBuilder(MetricsModeMap map) {
        this();
    }
}
