/*
 * Holds a model descriptor with a type number, a hash and a name, read through getters;
 * BarcodeDetectorOptions returns this class's shared default when its legacy descriptor is null.
 * zzg answers runtime selectors, with ModelTypeVerifier in the field table checking the type
 * number.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class ModelDescriptor extends zzed implements zzfp
{
    private int bitField0;
    private int modelType;
    private String modelHash;
    private String modelName;
    private boolean enabled;
    private byte memoizedIsInitialized;
    private static final ModelDescriptor DEFAULT_INSTANCE;
    
    /**
     * Strings start empty, so getModelName and getModelHash never return null on a new instance.
     */
    public ModelDescriptor() {
        this.memoizedIsInitialized = 2;
        this.modelName = "";
        this.modelHash = "";
    }
    
    public static ModelDescriptor getDefaultInstance() {
        return ModelDescriptor.DEFAULT_INSTANCE;
    }
    
    /**
     * Returns the same shared DEFAULT_INSTANCE as getDefaultInstance; no object is created.
     */
    public static ModelDescriptor newDefaultInstance() {
        return ModelDescriptor.DEFAULT_INSTANCE;
    }
    
    /**
     * Reports 1 whenever ModelTypeMapper returns 0 for the stored number, so the result is never
     * 0.
     */
    public final int getModelType() {
        final int value = ModelTypeMapper.fromNumber(this.modelType);
        return (value == 0) ? 1 : value;
    }
    
    public final String getModelHash() {
        return this.modelHash;
    }
    
    public final String getModelName() {
        return this.modelName;
    }
    
    // Message runtime dispatch; any selector other than 0, 2, 3, 4 and 5 stores the initialization flag.
    @Override
    public final Object zzg(final int n, final Object o, final Object o2) {
        switch (n - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 3: {
                return new ModelDescriptor();
            }
            case 4: {
                return new ModelDescriptorBuilder(null);
            }
            case 5: {
                return ModelDescriptor.DEFAULT_INSTANCE;
            }
            case 1: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
            case 2: {
                return zzed.zzR(ModelDescriptor.DEFAULT_INSTANCE, "", new Object[] { "", "", "", ModelTypeVerifier.INSTANCE, "", "" });
            }
            default: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
        }
    }
    
    static {
        zzed.zzU(ModelDescriptor.class, DEFAULT_INSTANCE = new ModelDescriptor());
    }
}
