/*
 * Accepts an int only when ModelTypeMapper.fromNumber gives a non-zero value; ModelDescriptor's
 * field table uses it.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzel;

public final class ModelTypeVerifier implements zzel {
    public static final zzel INSTANCE = new ModelTypeVerifier();
    
    @Override
    public final boolean zza(final int n) {
        return ModelTypeMapper.fromNumber(n) != 0;
    }
}
