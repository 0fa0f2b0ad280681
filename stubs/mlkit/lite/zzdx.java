// Stand-in for the protobuf-lite runtime bundled (obfuscated) in an ML Kit build that is not served; the served
// build is shrunk (its bridge methods are synthetic), so no message class outside it compiles against it.
package mlkit.lite;

/** Builder base: holds the message; zzm() swaps the shared default for a new mutable instance. */
public class zzdx<M, B> implements zzfp {
    private final Object defaultInstance;
    protected Object zza;

    protected zzdx(Object defaultInstance) { this.defaultInstance = this.zza = defaultInstance; }

    protected final void zzm() {
        if (zza == defaultInstance && zza instanceof zzed) zza = ((zzed) zza).zzg(4, null, null);
    }
}
