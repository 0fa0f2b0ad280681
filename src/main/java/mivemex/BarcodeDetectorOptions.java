/*
 * Holds barcode detector settings as a zzed message. Flags are read from presence bits in
 * bitField0, nested messages fall back to a shared default when their field is null, and the two
 * enum-like ints pass through a mapper that turns 0 into 1. The formats list changes only through
 * setFormatAt, which BarcodeDetectorOptionsBuilder calls. zzg answers the runtime's selector calls
 * with new instances, builders, the default instance or a field table that links ModeVerifier,
 * FormatTypeVerifier and ImageDimensions.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzco;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdf;
import mlkit.lite.zzed;
import mlkit.lite.zzej;
import mlkit.lite.zzel;
import mlkit.lite.zzfp;

import java.util.List;

public final class BarcodeDetectorOptions extends zzed implements zzfp
{
    /**
     * Presence bits read by the has* methods: 0x10 hints, 0x20 torch, 0x40 auto focus, 0x80
     * inverted, 0x100 wide range, 0x200 debug, 0x400 zoom, 0x800 min size and 0x1000 max size. For
     * example, a value of 0x60 makes hasTorch and hasAutoFocus true and the rest false.
     */
    private int bitField0;
    private boolean enabled;
    private String label;
    private String tag;
    /**
     * Starts at 2, a value zzg never writes. zzg later stores 1 when its first object argument is
     * non-null and 0 when it is null.
     */
    private byte memoizedIsInitialized;
    private ModelSource modelSource;
    private int modeValue;
    private SymbolInfo analyzer;
    private DetectorConfig detectorConfig;
    private int formatType;
    private zzel formats;
    private ModelDescriptorInfo modelDescriptorInfo;
    private ScanInfo preview;
    private DetectionResult labelInfo;
    private GroupInfo hints;
    private ModelIdentity modelIdentity;
    private ModelDescriptor legacyDescriptor;
    private zzco extensions;
    private zzel sizes;
    private zzej flags;
    private double threshold;
    private zzdf nameBytesCopy;
    private zzdf nameBytes;
    private static final BarcodeDetectorOptions DEFAULT_INSTANCE;
    
    public BarcodeDetectorOptions() {
        this.memoizedIsInitialized = 2;
        this.nameBytes = zzdf.zzb;
        this.label = "";
        this.formats = zzed.zzO();
        this.flags = zzed.zzN();
        this.tag = "";
        this.sizes = zzed.zzO();
        this.enabled = true;
        // This runs only after nameBytes has been set to zzdf.zzb, so both fields start with the
        // same value; moved above that assignment, the copy would stay null.
        this.nameBytesCopy = this.nameBytes;
    }

    public static BarcodeDetectorOptions getDefaultInstance() {
        return BarcodeDetectorOptions.DEFAULT_INSTANCE;
    }

    /**
     * Replaces rather than appends the element at index n, so n must already lie between 0 and
     * getFormatsCount() - 1, or the List set call throws IndexOutOfBoundsException.
     */
    public static void setFormatAt(final BarcodeDetectorOptions barcodeDetectorOptions, final int n, final ImageDimensions imageDimensions) {
        // Throws NullPointerException on a null argument before the list is touched.
        imageDimensions.getClass();
        zzel list;
        // When zzc() on the current list is false, the field is swapped for the list zzed.zzP
        // returns, so the set below writes to whatever list the field holds after this check.
        if (!(list = barcodeDetectorOptions.formats).zzc()) {
            barcodeDetectorOptions.formats = zzed.zzP(list);
        }
        barcodeDetectorOptions.formats.set(n, imageDimensions);
    }
    
    /**
     * Reports 1 whenever ModeMapper returns 0 for the stored number, so this getter never returns
     * 0.
     */
    public final int getMode() {
        final int value = ModeMapper.fromNumber(this.modeValue);
        return (value == 0) ? 1 : value;
    }
    
    public final boolean hasAutoFocus() {
        return (this.bitField0 & 0x40) != 0x0;
    }
    
    public final boolean hasTorch() {
        return (this.bitField0 & 0x20) != 0x0;
    }
    
    public final boolean hasZoom() {
        return (this.bitField0 & 0x400) != 0x0;
    }
    
    public final boolean hasWideRange() {
        return (this.bitField0 & 0x100) != 0x0;
    }
    
    public final boolean hasInverted() {
        return (this.bitField0 & 0x80) != 0x0;
    }
    
    public final boolean hasDebug() {
        return (this.bitField0 & 0x200) != 0x0;
    }
    
    /**
     * A null field yields ModelSource.newDefaultInstance(), which returns that class's single
     * DEFAULT_INSTANCE, so every options object without a model source hands back the same object.
     */
    public final ModelSource getModelSource() {
        final ModelSource modelSource = this.modelSource;
        return (modelSource == null) ? ModelSource.newDefaultInstance() : modelSource;
    }
    
    public final SymbolInfo getAnalyzer() {
        final SymbolInfo analyzer = this.analyzer;
        return (analyzer == null) ? SymbolInfo.getSharedDefaultInstance() : analyzer;
    }
    
    public final DetectorConfig getDetectorConfig() {
        final DetectorConfig detectorConfig = this.detectorConfig;
        return (detectorConfig == null) ? DetectorConfig.getSharedDefaultInstance() : detectorConfig;
    }
    
    /**
     * Same 0-to-1 rule as getMode, using FormatTypeMapper; FormatTypeVerifier accepts a number
     * only when this mapper gives a non-zero value.
     */
    public final int getFormatType() {
        final int value = FormatTypeMapper.fromNumber(this.formatType);
        return (value == 0) ? 1 : value;
    }
    
    public final int getFormatsCount() {
        return this.formats.size();
    }
    
    public final ModelDescriptorInfo getModelDescriptorInfo() {
        final ModelDescriptorInfo modelDescriptorInfo = this.modelDescriptorInfo;
        return (modelDescriptorInfo == null) ? ModelDescriptorInfo.getSharedDefaultInstance() : modelDescriptorInfo;
    }
    
    public final ScanInfo getPreview() {
        final ScanInfo preview = this.preview;
        return (preview == null) ? ScanInfo.getSharedDefaultInstance() : preview;
    }
    
    public final DetectionResult getLabelInfo() {
        final DetectionResult labelInfo = this.labelInfo;
        return (labelInfo == null) ? DetectionResult.getSharedDefaultInstance() : labelInfo;
    }
    
    public final boolean hasMaxSize() {
        return (this.bitField0 & 0x1000) != 0x0;
    }
    
    public final boolean hasMinSize() {
        return (this.bitField0 & 0x800) != 0x0;
    }
    
    public final boolean hasHints() {
        return (this.bitField0 & 0x10) != 0x0;
    }
    
    public final zzdf getNameBytes() {
        return this.nameBytes;
    }
    
    public final ModelIdentity getModelIdentity() {
        final ModelIdentity modelIdentity = this.modelIdentity;
        return (modelIdentity == null) ? ModelIdentity.newDefaultInstance() : modelIdentity;
    }
    
    public final ModelDescriptor getLegacyDescriptor() {
        final ModelDescriptor legacyDescriptor = this.legacyDescriptor;
        return (legacyDescriptor == null) ? ModelDescriptor.newDefaultInstance() : legacyDescriptor;
    }
    
    public final String getLabel() {
        return this.label;
    }
    
    public final List getFormatsList() {
        return this.formats;
    }
    
    public final zzco getExtensions() {
        final zzco extensions = this.extensions;
        return (extensions == null) ? zzco.zzb() : extensions;
    }
    
    // Message runtime dispatch; any selector other than 0, 2, 3, 4 and 5 stores the initialization flag.
    @Override
    public final Object zzg(final int n, final Object o, final Object o2) {
        // Selectors arrive one-based: n = 1 returns the memoized flag, n = 3 builds the field
        // table, n = 4 a fresh instance, n = 5 a new builder and n = 6 the shared default.
        switch (n - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 3: {
                return new BarcodeDetectorOptions();
            }
            case 4: {
                return new BarcodeDetectorOptionsBuilder(null);
            }
            case 5: {
                return BarcodeDetectorOptions.DEFAULT_INSTANCE;
            }
            case 1: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
            case 2: {
                // The entry array holds ModeVerifier, FormatTypeVerifier and ImageDimensions.class
                // twice, so adding or reordering fields means editing this array to match.
                return zzed.zzR(BarcodeDetectorOptions.DEFAULT_INSTANCE, "", new Object[] { "", "", ModeVerifier.INSTANCE, "", "", "", FormatTypeVerifier.INSTANCE, "", "", "", "", "", "", "", ImageDimensions.class, "", "", ImageDimensions.class, "", "", "", "", "", "", "", "" });
            }
            default: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
        }
    }
    
    static {
        // Assigns and registers the default at class load, so getDefaultInstance and the builder
        // constructors that call it see a ready instance.
        zzed.zzU(BarcodeDetectorOptions.class, DEFAULT_INSTANCE = new BarcodeDetectorOptions());
    }
}
