/*
 * Sets up a seven-slot int table once during class initialization, after a call to zbue.zba().
 */
package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;

public final class PipelineModeMap {
    public static final int[] ordinalMap;

    static {
        zbue.zba();
        // Positions 0 to 6 get 6, 7, 3, 1, 2, 4 and 5, so every slot holds a distinct value from 1
        // to 7; ordinalMap[0], for example, is 6.
        ordinalMap = new int[7];
        try {
            ordinalMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalMap[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
