/*
 * Holds a name and a zzel list of entries, both set to empty values by the constructor, plus one
 * default instance registered through zzed.zzU. zzg returns an initialization byte of 1 for code 1
 * and a schema whose array names ModelDescriptorInfo for code 3. Codes 4 and 5 yield a new
 * GroupInfo or a new GroupInfoBuilder, code 6 yields the default, and any other code yields null.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzel;
import mlkit.lite.zzfp;

public final class GroupInfo extends zzed implements zzfp {
    public GroupInfo() {
        this.entries = zzed.zzO();
        this.name = "";
    }

    static {
        GroupInfo groupinfo = new GroupInfo();
        DEFAULT_INSTANCE = groupinfo;
        zzed.zzU(GroupInfo.class, groupinfo);
    }

    // Read reflectively by the protobuf runtime
    private int bitField0;
    private String name;
    private zzel entries;
    private static final GroupInfo DEFAULT_INSTANCE;

    public static GroupInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        if (i == 1) return (byte) 1;
        if (i == 3) {
            Object[] objArr = {"", "", "", ModelDescriptorInfo.class};
            return zzed.zzR(DEFAULT_INSTANCE, "", objArr);
        }
        if (i == 4) return new GroupInfo();
        if (i == 5) return new GroupInfoBuilder(null);
        if (i != 6) return null;
        return DEFAULT_INSTANCE;
    }
}
