/*
 * Starts from RecognizerConfig's default instance; RecognizerConfig.zbb calls the
 * RecognizerModeMap overload with null, which defers to the no-arg constructor.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class RecognizerConfigBuilder extends zbue implements zbvy {

    public RecognizerConfigBuilder() {
        super(RecognizerConfig.getDefaultInstance());
    }

    // The argument is unused.
    public RecognizerConfigBuilder(RecognizerModeMap map) {
        this();
    }
}
