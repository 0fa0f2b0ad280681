/*
 * Accepts a code only when SymbolFormatMapper.mapValue turns it into a nonzero value; one shared
 * instance is exposed.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class SymbolFormatChecker implements zzel {
    public static final zzel instance = new SymbolFormatChecker();

    @Override
    public final boolean zza(int i) {
        return SymbolFormatMapper.mapValue(i) != 0;
    }
}
