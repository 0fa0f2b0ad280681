/*
 * Starts from Timing's default instance; Timing.zbb creates it through the TimingModeMap overload
 * with null.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;

public final class TimingBuilder extends zbue implements zbvy {

    public TimingBuilder() {
        super(Timing.getDefaultInstance());
    }

    // The argument is unused.
    public TimingBuilder(TimingModeMap map) {
        this();
    }
}
