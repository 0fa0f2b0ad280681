/*
 * Builds a BarcodeDetectorOptions starting from its shared default; setFormat calls the inherited
 * zzm() and then setFormatAt on the held message, and returns this for chaining.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class BarcodeDetectorOptionsBuilder extends zzdx implements zzfp
{
    public BarcodeDetectorOptionsBuilder() {
        super(BarcodeDetectorOptions.getDefaultInstance());
    }

    /**
     * The tag is ignored; BarcodeDetectorOptions.zzg calls this with null.
     */
    public BarcodeDetectorOptionsBuilder(final BuilderTag tag) {
        super(BarcodeDetectorOptions.getDefaultInstance());
    }
    
    public final BarcodeDetectorOptionsBuilder setFormat(final int n, final ImageDimensions imageDimensions) {
        this.zzm();
        BarcodeDetectorOptions.setFormatAt((BarcodeDetectorOptions)super.zza, n, imageDimensions);
        return this;
    }
}
