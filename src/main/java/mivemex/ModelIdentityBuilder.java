package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class ModelIdentityBuilder extends zzdx implements zzfp {
    public ModelIdentityBuilder() {
        super(ModelIdentity.getDefaultInstance());
    }

    public ModelIdentityBuilder(final BuilderTag tag) {
        super(ModelIdentity.getDefaultInstance());
    }
}
