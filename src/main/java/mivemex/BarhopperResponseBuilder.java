/*
 * Subclass of zzdx typed to BarhopperProto$BarhopperResponse and to itself; each constructor
 * passes BarhopperResponses.defaultInstance() to the superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;
import com.google.photos.vision.barhopper.BarhopperProto$BarhopperResponse;

public final class BarhopperResponseBuilder extends zzdx<BarhopperProto$BarhopperResponse, BarhopperResponseBuilder> implements zzfp {
  public BarhopperResponseBuilder() {
    super(BarhopperResponses.defaultInstance());
  }

  public BarhopperResponseBuilder(EnumMapping mapping) {
    super(BarhopperResponses.defaultInstance());
  }
}
