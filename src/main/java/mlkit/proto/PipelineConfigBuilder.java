/*
 * Extends zbuf rather than the zbue base the other builders here use, and starts from zbcx.OOOO().
 * The PipelineModeMap overload defers to the no-arg constructor.
 */
package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuf;
import mlkit.lite.zbvy;
import com.google.android.libraries.vision.visionkit.pipeline.zbcx;

public final class PipelineConfigBuilder extends zbuf implements zbvy {

    public PipelineConfigBuilder() {
        super(zbcx.OOOO());
    }

    // The argument is unused.
    public PipelineConfigBuilder(PipelineModeMap map) {
        this();
    }
}
