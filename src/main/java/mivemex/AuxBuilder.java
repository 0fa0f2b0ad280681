package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class AuxBuilder extends zzdx implements zzfp {
    public AuxBuilder() {
        super(ModelDescriptorInfo.getDefaultInstance());
    }

    public AuxBuilder(EnumMapping mapping) {
        super(ModelDescriptorInfo.getDefaultInstance());
    }
}
