/*
 * Singleton zbuj check that accepts only 0, 1 and 2 and rejects every other integer, including -1.
 */
package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuj;

public final class ModeVerifier implements zbuj {
    public static final zbuj INSTANCE = new ModeVerifier();

    @Override // com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuj
    public final boolean zba(int value) {
        return value == 0 || value == 1 || value == 2;
    }
}
