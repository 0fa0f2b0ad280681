/*
 * Accepts an int only when FormatTypeMapper.fromNumber gives a non-zero value; its INSTANCE sits
 * in BarcodeDetectorOptions' field table.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class FormatTypeVerifier implements zzel {
    public static final zzel INSTANCE = new FormatTypeVerifier();
    
    @Override
    public final boolean zza(final int n) {
        return FormatTypeMapper.fromNumber(n) != 0;
    }
}
