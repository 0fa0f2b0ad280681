package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class ModeVerifier implements zzeh {
    public static final zzeh INSTANCE = new ModeVerifier();
    
    @Override
    public final boolean zza(final int n) {
        return ModeMapper.fromNumber(n) != 0;
    }
}
