package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class ModelSourceBuilder extends zzdx implements zzfp {
    public ModelSourceBuilder() {
        super(ModelSource.getDefaultInstance());
    }

    public ModelSourceBuilder(final BuilderTag tag) {
        super(ModelSource.getDefaultInstance());
    }
}
