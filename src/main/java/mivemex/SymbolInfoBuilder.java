package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class SymbolInfoBuilder extends zzdx implements zzfp {
    public SymbolInfoBuilder() {
        super(SymbolInfo.getSharedDefaultInstance());
    }

    public SymbolInfoBuilder(EnumMapping mapping) {
        super(SymbolInfo.getSharedDefaultInstance());
    }
}
