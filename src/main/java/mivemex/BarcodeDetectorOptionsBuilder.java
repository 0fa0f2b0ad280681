package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdx;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfp;

public final class BarcodeDetectorOptionsBuilder extends zzdx implements zzfp
{
    public BarcodeDetectorOptionsBuilder() {
        super(BarcodeDetectorOptions.getDefaultInstance());
    }

    public BarcodeDetectorOptionsBuilder(final BuilderTag tag) {
        super(BarcodeDetectorOptions.getDefaultInstance());
    }
    
    public final BarcodeDetectorOptionsBuilder setFormat(final int n, final ImageDimensions imageDimensions) {
        this.zzm();
        BarcodeDetectorOptions.setFormatAt((BarcodeDetectorOptions)super.zza, n, imageDimensions);
        return this;
    }
}
