package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeh;

public final class SymbolFormatChecker implements zzeh {
    public static final zzeh instance = new SymbolFormatChecker();

    @Override
    public final boolean zza(int i) {
        return SymbolFormatMapper.mapValue(i) != 0;
    }
}
