/*
 * Each constructor passes GroupInfo's default instance to the zzdx superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class GroupInfoBuilder extends zzdx implements zzfp {
  public GroupInfoBuilder() {
    super(GroupInfo.getDefaultInstance());
  }

  public GroupInfoBuilder(EnumMapping mapping) {
    super(GroupInfo.getDefaultInstance());
  }
}
