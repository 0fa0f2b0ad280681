/*
 * Immutable header for a serialized map: key and value type bytes plus the entry count.
 */
package com.xiaomi.push;

public final class TMap {

  public final int size;
  public final byte keyType;
  public final byte valueType;

  public TMap() {
    this((byte) 0, (byte) 0, 0);
  }

  public TMap(final byte k, final byte v, final int s) {
    this.keyType = k;
    this.valueType = v;
    this.size = s;
  }

}
