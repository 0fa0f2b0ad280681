package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class GroupInfoBuilder extends zzdx implements zzfp {
  public GroupInfoBuilder() {
    super(GroupInfo.getDefaultInstance());
  }

  public GroupInfoBuilder(EnumMapping mapping) {
    super(GroupInfo.getDefaultInstance());
  }
}
