package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class ScanInfoBuilder extends zzdx implements zzfp {
  public ScanInfoBuilder() {
    super(ScanInfo.getDefaultInstance());
  }

  public ScanInfoBuilder(EnumMapping mapping) {
    super(ScanInfo.getDefaultInstance());
  }
}
