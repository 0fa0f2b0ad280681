/*
 * Builds an ImageDimensions from its shared default. Each setter calls the inherited zzm() and
 * then the matching static setter on the held message, so both the value and its presence bit
 * change, and returns this for chaining.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;

public final class ImageDimensionsBuilder extends zzdx implements zzfp
{
    public ImageDimensionsBuilder() {
        super(ImageDimensions.getDefaultInstance());
    }

    public ImageDimensionsBuilder(final BuilderTag tag) {
        super(ImageDimensions.getDefaultInstance());
    }
    
    public final ImageDimensionsBuilder setWidth(final int n) {
        this.zzm();
        ImageDimensions.setWidth((ImageDimensions)super.zza, n);
        return this;
    }
    
    public final ImageDimensionsBuilder setHeight(final int n) {
        this.zzm();
        ImageDimensions.setHeight((ImageDimensions)super.zza, n);
        return this;
    }
}
