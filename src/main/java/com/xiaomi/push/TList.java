/*
 * Immutable header for a serialized list: element type byte and element count.
 */
package com.xiaomi.push;

public final class TList {

  public final int size;
  public final byte elementType;

  public TList() {
    this((byte) 0, 0);
  }

  public TList(final byte e, final int s) {
    this.elementType = e;
    this.size = s;
  }

}
