package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvy;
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
