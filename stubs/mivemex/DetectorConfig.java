// Stand-in for an ML Kit barcode message that the mivemex fragments name and the first commit does not hold.
// The callers read no field of it, so it holds none: only its default instance and the runtime dispatch.
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class DetectorConfig extends zzed implements zzfp {
    private static final DetectorConfig DEFAULT_INSTANCE = new DetectorConfig();

    static {
        zzed.zzU(DetectorConfig.class, DEFAULT_INSTANCE);
    }

    public static DetectorConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DetectorConfig getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object zzg(int n, Object o, Object o2) {
        if (n == 1) return (byte) 1;
        if (n == 3) return zzed.zzR(DEFAULT_INSTANCE, "", new Object[0]);
        if (n == 4) return new DetectorConfig();
        return n == 6 ? DEFAULT_INSTANCE : null;
    }
}
