// Stand-in for an ML Kit barcode message that the mivemex fragments name and the first commit does not hold.
// The callers read no field of it, so it holds none: only its default instance and the runtime dispatch.
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class ModelDescriptorInfo extends zzed implements zzfp {
    private static final ModelDescriptorInfo DEFAULT_INSTANCE = new ModelDescriptorInfo();

    static {
        zzed.zzU(ModelDescriptorInfo.class, DEFAULT_INSTANCE);
    }

    public static ModelDescriptorInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ModelDescriptorInfo getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object zzg(int n, Object o, Object o2) {
        if (n == 1) return (byte) 1;
        if (n == 3) return zzed.zzR(DEFAULT_INSTANCE, "", new Object[0]);
        if (n == 4) return new ModelDescriptorInfo();
        return n == 6 ? DEFAULT_INSTANCE : null;
    }
}
