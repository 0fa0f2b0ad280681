// Stand-in for an ML Kit barcode message that the mivemex fragments name and the first commit does not hold.
// The callers read no field of it, so it holds none: only its default instance and the runtime dispatch.
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class Value extends zzed implements zzfp {
    private static final Value DEFAULT_INSTANCE = new Value();

    static {
        zzed.zzU(Value.class, DEFAULT_INSTANCE);
    }

    public static Value getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Value getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object zzg(int n, Object o, Object o2) {
        if (n == 1) return (byte) 1;
        if (n == 3) return zzed.zzR(DEFAULT_INSTANCE, "", new Object[0]);
        if (n == 4) return new Value();
        return n == 6 ? DEFAULT_INSTANCE : null;
    }
}
