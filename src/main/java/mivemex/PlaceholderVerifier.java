package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeg;

public final class PlaceholderVerifier implements zzeg {}
