/*
 * Starts from DetectorConfig's default instance; DetectorConfig.zbb calls the DetectorLevelMap
 * overload with null, which defers to the no-arg constructor.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class DetectorConfigBuilder extends zbue implements zbvy {

    public DetectorConfigBuilder() {
        super(DetectorConfig.getDefaultInstance());
    }

    // The argument is unused.
    public DetectorConfigBuilder(DetectorLevelMap map) {
        this();
    }
}
