/*
 * Starts from ModelEntryList's default instance; ModelEntryList.zbb reaches it through the
 * TimingModeMap overload with a null argument.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class ModelEntryListBuilder extends zbue implements zbvy {

    public ModelEntryListBuilder() {
        super(ModelEntryList.getDefaultInstance());
    }

    // The argument is unused.
    public ModelEntryListBuilder(TimingModeMap map) {
        this();
    }
}
