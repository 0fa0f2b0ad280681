/*
 * Each constructor passes ScanInfo's default instance to the zzdx superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class ScanInfoBuilder extends zzdx implements zzfp {
  public ScanInfoBuilder() {
    super(ScanInfo.getDefaultInstance());
  }

  public ScanInfoBuilder(EnumMapping mapping) {
    super(ScanInfo.getDefaultInstance());
  }
}
