/*
 * Starts from ModelList's default instance; ModelList.zbb creates it through the TimingModeMap
 * overload with null.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class ModelListBuilder extends zbue implements zbvy {

    public ModelListBuilder() {
        super(ModelList.getDefaultInstance());
    }

    // The argument is unused.
    public ModelListBuilder(TimingModeMap map) {
        this();
    }
}
