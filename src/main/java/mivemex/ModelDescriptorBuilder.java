package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class ModelDescriptorBuilder extends zzdx implements zzfp {
    public ModelDescriptorBuilder() {
        super(ModelDescriptor.getDefaultInstance());
    }

    public ModelDescriptorBuilder(final BuilderTag tag) {
        super(ModelDescriptor.getDefaultInstance());
    }
}
