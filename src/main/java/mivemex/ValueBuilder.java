/*
 * Each constructor passes Value.getDefaultInstance() to the zzdx superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class ValueBuilder extends zzdx implements zzfp {
  public ValueBuilder() {
    super(Value.getDefaultInstance());
  }

  public ValueBuilder(EnumMapping mapping) {
    super(Value.getDefaultInstance());
  }
}
