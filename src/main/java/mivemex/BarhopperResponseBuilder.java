package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;
import com.google.photos.vision.barhopper.BarhopperProto$BarhopperResponse;

public final class BarhopperResponseBuilder extends zzdx<BarhopperProto$BarhopperResponse, BarhopperResponseBuilder> implements zzfp {
  public BarhopperResponseBuilder() {
    super(BarhopperProto$BarhopperResponse.OOOO());
  }

  public BarhopperResponseBuilder(EnumMapping mapping) {
    super(BarhopperProto$BarhopperResponse.OOOO());
  }
}
