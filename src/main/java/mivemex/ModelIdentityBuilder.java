/*
 * A builder with no setters; both constructors start from ModelIdentity's shared default and
 * ignore the tag.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class ModelIdentityBuilder extends zzdx implements zzfp {
    public ModelIdentityBuilder() {
        super(ModelIdentity.getDefaultInstance());
    }

    public ModelIdentityBuilder(final BuilderTag tag) {
        super(ModelIdentity.getDefaultInstance());
    }
}
