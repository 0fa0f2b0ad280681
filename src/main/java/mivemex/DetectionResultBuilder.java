package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class DetectionResultBuilder extends zzdx implements zzfp {
  public DetectionResultBuilder() {
    super(DetectionResult.getSharedDefaultInstance());
  }

  public DetectionResultBuilder(EnumMapping mapping) {
    super(DetectionResult.getSharedDefaultInstance());
  }
}
