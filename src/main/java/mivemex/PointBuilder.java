/*
 * Each constructor passes Point's shared default instance to the zzdx superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class PointBuilder extends zzdx implements zzfp {
    public PointBuilder() {
        super(Point.getSharedDefaultInstance());
    }

    public PointBuilder(EnumMapping mapping) {
        super(Point.getSharedDefaultInstance());
    }
}
