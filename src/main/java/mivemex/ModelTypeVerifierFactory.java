/*
 * A zzek implementation that adds no members.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzek;

public final class ModelTypeVerifierFactory implements zzek {
}
