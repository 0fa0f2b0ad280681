package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class ThreeValueVerifier implements zzeh {
    public static final zzeh INSTANCE = new ThreeValueVerifier();
    
    @Override
    public final boolean zza(final int n) {
        return (n & -2) == 0x0 || n == 2;
    }
}
