package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class FormatTypeVerifier implements zzeh {
    public static final zzeh INSTANCE = new FormatTypeVerifier();
    
    @Override
    public final boolean zza(final int n) {
        return FormatTypeMapper.fromNumber(n) != 0;
    }
}
