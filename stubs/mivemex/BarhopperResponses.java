// Stand-in bridge: the served BarhopperResponse keeps its default-instance getter synthetic (the fragments call it
// under an obfuscated name); an empty message parsed through its public parser stands for it.
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzds;
import com.google.photos.vision.barhopper.BarhopperProto$BarhopperResponse;

final class BarhopperResponses {
    private BarhopperResponses() {}

    static BarhopperProto$BarhopperResponse defaultInstance() {
        try {
            return BarhopperProto$BarhopperResponse.zzb(new byte[0], zzds.zza());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
