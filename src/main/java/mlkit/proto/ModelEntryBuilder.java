/*
 * Starts from ModelEntry's default instance; the TimingModeMap overload, which ModelEntry.zbb
 * calls with null, defers to the no-arg constructor.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class ModelEntryBuilder extends zbue implements zbvy {

    public ModelEntryBuilder() {
        super(ModelEntry.getDefaultInstance());
    }

    // The argument is unused.
    public ModelEntryBuilder(TimingModeMap map) {
        this();
    }
}
