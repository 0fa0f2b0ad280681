/*
 * Holds a width and height pair as a zzed message. The static setters set a presence bit in
 * bitField0 and store the value, and ImageDimensionsBuilder calls them. A shared default,
 * registered at class load, backs getDefaultInstance and newBuilder, and zzg answers runtime
 * selectors as the other messages here do.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class ImageDimensions extends zzed implements zzfp
{
    /**
     * Bit 0x1 marks width as set and 0x2 marks height. Bits are only ever added, so setWidth(d, 0)
     * still leaves 0x1 set, which tells an explicit 0 apart from the default.
     */
    private int bitField0;
    private int width;
    private int height;
    private byte memoizedIsInitialized;
    private static final ImageDimensions DEFAULT_INSTANCE;
    
    public ImageDimensions() {
        this.memoizedIsInitialized = 2;
    }
    
    /**
     * Casts what zzF returns on the default instance; any type other than ImageDimensionsBuilder
     * throws ClassCastException here.
     */
    public static ImageDimensionsBuilder newBuilder() {
        return (ImageDimensionsBuilder)ImageDimensions.DEFAULT_INSTANCE.zzF();
    }
    
    public static void setHeight(final ImageDimensions imageDimensions, final int height) {
        imageDimensions.bitField0 |= 0x2;
        imageDimensions.height = height;
    }
    
    public static ImageDimensions getDefaultInstance() {
        return ImageDimensions.DEFAULT_INSTANCE;
    }
    
    public static void setWidth(final ImageDimensions imageDimensions, final int width) {
        imageDimensions.bitField0 |= 0x1;
        imageDimensions.width = width;
    }
    
    public final int getWidth() {
        return this.width;
    }
    
    public final int getHeight() {
        return this.height;
    }
    
    // Message runtime dispatch; any selector other than 0, 2, 3, 4 and 5 stores the initialization flag.
    @Override
    public final Object zzg(final int n, final Object o, final Object o2) {
        switch (n - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 3: {
                return new ImageDimensions();
            }
            case 4: {
                return new ImageDimensionsBuilder(null);
            }
            case 5: {
                return ImageDimensions.DEFAULT_INSTANCE;
            }
            case 1: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
            case 2: {
                return zzed.zzR(ImageDimensions.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            }
            default: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
        }
    }
    
    static {
        zzed.zzU(ImageDimensions.class, DEFAULT_INSTANCE = new ImageDimensions());
    }
}
