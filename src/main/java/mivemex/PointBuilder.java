package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class PointBuilder extends zzdx implements zzfp {
    public PointBuilder() {
        super(Point.getSharedDefaultInstance());
    }

    public PointBuilder(EnumMapping mapping) {
        super(Point.getSharedDefaultInstance());
    }
}
