/*
 * Builds at class load, after calling zbue.zba(), the same seven-entry table as EnumSwitchMap,
 * mapping each index 0 to 6 to a distinct value 1 to 7.
 */
package mlkit.proto;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbue;

public final class ProtoEnumMapper {
    public static final int[] switchMap;

    static {
        zbue.zba();
        int[] map = new int[7];
        switchMap = map;
        map[3] = 1;
        switchMap[4] = 2;
        switchMap[2] = 3;
        switchMap[5] = 4;
        switchMap[6] = 5;
        switchMap[0] = 6;
        switchMap[1] = 7;
    }
}
