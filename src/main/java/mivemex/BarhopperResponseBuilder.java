package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;
import com.google.photos.vision.barhopper.BarhopperProto$BarhopperResponse;

public final class BarhopperResponseBuilder extends zzdx<BarhopperProto$BarhopperResponse, BarhopperResponseBuilder> implements zzfp {
  public BarhopperResponseBuilder() {
    super(BarhopperProto$BarhopperResponse.OOOO());
  }

  public BarhopperResponseBuilder(EnumMapping mapping) {
    super(BarhopperProto$BarhopperResponse.OOOO());
  }
}
