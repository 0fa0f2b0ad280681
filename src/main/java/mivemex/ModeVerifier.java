/*
 * Accepts an int only when ModeMapper.fromNumber maps it to a non-zero value.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class ModeVerifier implements zzel {
    public static final zzel INSTANCE = new ModeVerifier();
    
    @Override
    public final boolean zza(final int n) {
        return ModeMapper.fromNumber(n) != 0;
    }
}
