package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;
import com.google.photos.vision.barhopper.zzn;

public final class NodeBuilder extends zzdx implements zzfp {
    public NodeBuilder(){
        super(zzn.OOoo());
    }

    public NodeBuilder(EnumMapping mapping){
        super(zzn.OOoo());
    }
}
