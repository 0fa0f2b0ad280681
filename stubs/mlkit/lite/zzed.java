// Stand-in for the protobuf-lite runtime bundled (obfuscated) in an ML Kit build that is not served; the served
// build is shrunk (its bridge methods are synthetic), so no message class outside it compiles against it.
package mlkit.lite;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Message base: default-instance registry, message info, lists, dynamic method. */
public abstract class zzed {
    static final Map<Class<?>, Object> DEFAULTS = new ConcurrentHashMap<>();

    protected static void zzU(Class<?> type, Object defaultInstance) { DEFAULTS.put(type, defaultInstance); }

    protected static Object zzR(Object defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    protected static zzel zzO() { return zzel.EMPTY; }

    protected static zzej zzN() { return new zzej(); }

    protected static zzel zzP(zzel list) { return new zzel(list, true); }

    /** New builder: dynamic method 5. */
    protected final Object zzF() { return zzg(5, null, null); }

    protected abstract Object zzg(int method, Object arg, Object arg2);
}
