/*
 * Starts from TextOptions' default instance; the TextOptionsModeMap overload, called with null by
 * TextOptions.zbb, defers to the no-arg constructor.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class TextOptionsBuilder extends zbue implements zbvy {

    public TextOptionsBuilder() {
        super(TextOptions.getDefaultInstance());
    }

    // The argument is unused.
    public TextOptionsBuilder(TextOptionsModeMap map) {
        this();
    }
}
