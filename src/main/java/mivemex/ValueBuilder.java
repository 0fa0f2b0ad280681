package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class ValueBuilder extends zzdx implements zzfp {
  public ValueBuilder() {
    super(Value.getDefaultInstance());
  }

  public ValueBuilder(EnumMapping mapping) {
    super(Value.getDefaultInstance());
  }
}
