// Stand-in for the protobuf-lite runtime bundled (obfuscated) in an ML Kit build that is not served; the served
// build is shrunk (its bridge methods are synthetic), so no message class outside it compiles against it.
package mlkit.lite;

/** Message base of the text-recognition build (same roles as zzed). */
public abstract class zbuk {
    protected static void zbD(Class<?> type, Object defaultInstance) { zzed.DEFAULTS.put(type, defaultInstance); }

    protected static Object zbA(Object defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    protected static zbut zby() { return new zbut(); }

    protected abstract Object zbb(int method, Object arg, Object arg2);
}
