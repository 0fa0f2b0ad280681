/*
 * Each constructor passes DetectionResult's shared default instance to the zzdx superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class DetectionResultBuilder extends zzdx implements zzfp {
  public DetectionResultBuilder() {
    super(DetectionResult.getSharedDefaultInstance());
  }

  public DetectionResultBuilder(EnumMapping mapping) {
    super(DetectionResult.getSharedDefaultInstance());
  }
}
