/*
 * Accepts exactly 0 through 3: zba(2) returns true, while zba(4) or zba(-1) return false.
 * DetectorConfig puts INSTANCE in its type info array.
 */
package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbuj;

public final class DetectorConfigLevel implements zbuj {
    public static final zbuj INSTANCE = new DetectorConfigLevel();

    @Override
    public final boolean zba(int number) {
        switch (number) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }
}
