package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class ModelTypeVerifier implements zzeh {
    public static final zzeh INSTANCE = new ModelTypeVerifier();
    
    @Override
    public final boolean zza(final int n) {
        return ModelTypeMapper.fromNumber(n) != 0;
    }
}
