/*
 * Builds a zbca value that starts from zbca.OOO0(). Each setter first calls the inherited zbn(),
 * then hands the current zba and the proto from the options object's zbk() to a static zbca
 * method. It returns this, so calls can be chained.
 */
package mlkit.proto;

import mlkit.lite.zbue;
import mlkit.lite.zbvy;
import com.google.android.libraries.vision.visionkit.pipeline.zbca;

public final class PipelineBuilder extends zbue implements zbvy {

    public PipelineBuilder() {
        super(zbca.OOO0());
    }

    // The argument is unused.
    public PipelineBuilder(PipelineOptionsModeMap map) {
        this();
    }

    public final PipelineBuilder setDetectorOptions(DetectorOptions options) {
        zbn();
        // If zbk() returns an object of another type, this cast throws ClassCastException before
        // anything is written.
        zbca.OOoo(
                (zbca) zba, (DetectorOptionsProto) options.zbk());
        return this;
    }

    public final PipelineBuilder setRecognizerOptions(RecognizerOptions options) {
        zbn();
        zbca.OOoO(
                (zbca) zba, (RecognizerOptionsProto) options.zbk());
        return this;
    }

}
