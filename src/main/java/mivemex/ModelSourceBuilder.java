/*
 * A builder with no setters that starts from ModelSource's shared default; the tag is ignored.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class ModelSourceBuilder extends zzdx implements zzfp {
    public ModelSourceBuilder() {
        super(ModelSource.getDefaultInstance());
    }

    public ModelSourceBuilder(final BuilderTag tag) {
        super(ModelSource.getDefaultInstance());
    }
}
