/*
 * Each constructor passes ModelDescriptorInfo's default instance to the zzdx superclass, whatever
 * EnumMapping is given.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class AuxBuilder extends zzdx implements zzfp {
    public AuxBuilder() {
        super(ModelDescriptorInfo.getDefaultInstance());
    }

    public AuxBuilder(EnumMapping mapping) {
        super(ModelDescriptorInfo.getDefaultInstance());
    }
}
