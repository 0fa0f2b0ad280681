/*
 * Holds a url string and a checksum string as a zzed message, read through plain getters;
 * getModelSource in BarcodeDetectorOptions falls back to this class's shared default. Both strings
 * start empty, and zzg returns new instances, a builder, the default or a field table.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class ModelSource extends zzed implements zzfp
{
    private int bitField0;
    private String checksum;
    private String url;
    private byte memoizedIsInitialized;
    private static final ModelSource DEFAULT_INSTANCE;
    
    public ModelSource() {
        this.memoizedIsInitialized = 2;
        this.url = "";
        this.checksum = "";
    }
    
    public static ModelSource getDefaultInstance() {
        return ModelSource.DEFAULT_INSTANCE;
    }
    
    /**
     * Returns the same shared DEFAULT_INSTANCE as getDefaultInstance, not a new object.
     */
    public static ModelSource newDefaultInstance() {
        return ModelSource.DEFAULT_INSTANCE;
    }
    
    public final String getUrl() {
        return this.url;
    }
    
    public final String getChecksum() {
        return this.checksum;
    }
    
    // Message runtime dispatch; any selector other than 0, 2, 3, 4 and 5 stores the initialization flag.
    @Override
    public final Object zzg(final int n, final Object o, final Object o2) {
        switch (n - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 3: {
                return new ModelSource();
            }
            case 4: {
                return new ModelSourceBuilder(null);
            }
            case 5: {
                return ModelSource.DEFAULT_INSTANCE;
            }
            case 1: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
            case 2: {
                return zzed.zzR(ModelSource.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            }
            default: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
        }
    }
    
    static {
        // Sets and registers the default at class load, before any getter can return it.
        zzed.zzU(ModelSource.class, DEFAULT_INSTANCE = new ModelSource());
    }
}
