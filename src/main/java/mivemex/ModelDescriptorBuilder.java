/*
 * A builder with no setters; both constructors start from ModelDescriptor's shared default, and
 * the tag is ignored.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class ModelDescriptorBuilder extends zzdx implements zzfp {
    public ModelDescriptorBuilder() {
        super(ModelDescriptor.getDefaultInstance());
    }

    public ModelDescriptorBuilder(final BuilderTag tag) {
        super(ModelDescriptor.getDefaultInstance());
    }
}
