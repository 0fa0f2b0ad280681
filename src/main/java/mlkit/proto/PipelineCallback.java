/*
 * Delivers one zbcx pipeline result through onResult.
 */
package mlkit.proto;

import com.google.android.libraries.vision.visionkit.pipeline.zbcx;

public interface PipelineCallback {
    void onResult(zbcx result);
}
