/*
 * Starts from TextResult's default instance, and TextResult.zbb builds it through the
 * ResultModeMap overload with null.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class ResultBuilder extends zbue implements zbvy {

    public ResultBuilder() {
        super(TextResult.getDefaultInstance());
    }

    // The argument is unused.
    public ResultBuilder(ResultModeMap map) {
        this();
    }
}
