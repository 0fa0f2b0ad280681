/*
 * Each constructor passes SymbolInfo's shared default instance to the zzdx superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class SymbolInfoBuilder extends zzdx implements zzfp {
    public SymbolInfoBuilder() {
        super(SymbolInfo.getSharedDefaultInstance());
    }

    public SymbolInfoBuilder(EnumMapping mapping) {
        super(SymbolInfo.getSharedDefaultInstance());
    }
}
