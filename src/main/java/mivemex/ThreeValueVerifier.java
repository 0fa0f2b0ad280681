/*
 * Accepts the int values 0, 1 and 2 and rejects every other value.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class ThreeValueVerifier implements zzel {
    public static final zzel INSTANCE = new ThreeValueVerifier();
    
    @Override
    public final boolean zza(final int n) {
        // n & -2 clears bit 0, so the result is zero only for 0 and 1. For 3 it gives 2, and for
        // -1 it gives -2, so both fail.
        return (n & -2) == 0x0 || n == 2;
    }
}
