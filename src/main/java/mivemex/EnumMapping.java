/*
 * Holds a seven-slot int table filled once, right after zzeg.zza() runs, when the class is first
 * initialized.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeg;

// Switch table over the ordinals of the message dispatch methods
public final class EnumMapping {

  /**
   * Each slot from 0 to 6 receives a distinct value from 1 to 7, e.g. slot 3 holds 1 and slot 0
   * holds 6.
   */
  public static final int[] SWITCH_MAP;

  static {
    zzeg.zza();
    SWITCH_MAP = new int[7];
    try {
      SWITCH_MAP[3] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      SWITCH_MAP[4] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      SWITCH_MAP[2] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      SWITCH_MAP[5] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      SWITCH_MAP[6] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      SWITCH_MAP[0] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      SWITCH_MAP[1] = 7;
    } catch (NoSuchFieldError e) {}
  }
}
