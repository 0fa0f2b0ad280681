// Stand-in for the protobuf-lite runtime bundled (obfuscated) in an ML Kit build that is not served; the served
// build is shrunk (its bridge methods are synthetic), so no message class outside it compiles against it.
package mlkit.lite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/** Message list; the shared empty list is not modifiable (zzc() false) until copied. */
public class zzel extends ArrayList<Object> {
    static final zzel EMPTY = new zzel(Collections.emptyList(), false);
    private final boolean modifiable;

    zzel(Collection<?> items, boolean modifiable) { super(items); this.modifiable = modifiable; }

    public boolean zzc() { return modifiable; }

    /**
     * Only set checks modifiable in this stub; protobuf-lite lists also refuse add, remove and
     * clear while immutable.
     */
    @Override public Object set(int index, Object element) {
        if (!modifiable) throw new UnsupportedOperationException();
        return super.set(index, element);
    }
}
