/*
 * Holds a primary and a secondary name as a zzed message; BarcodeDetectorOptions returns this
 * class's shared default when its model identity is null. Both names start empty, and zzg answers
 * runtime selectors like the sibling messages.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class ModelIdentity extends zzed implements zzfp
{
    private int bitField0;
    private String primaryName;
    private String secondaryName;
    private byte memoizedIsInitialized;
    private static final ModelIdentity DEFAULT_INSTANCE;
    
    public ModelIdentity() {
        this.memoizedIsInitialized = 2;
        this.primaryName = "";
        this.secondaryName = "";
    }
    
    public static ModelIdentity getDefaultInstance() {
        return ModelIdentity.DEFAULT_INSTANCE;
    }
    
    /**
     * Returns the same shared object as getDefaultInstance; nothing new is allocated.
     */
    public static ModelIdentity newDefaultInstance() {
        return ModelIdentity.DEFAULT_INSTANCE;
    }
    
    public final String getPrimaryName() {
        return this.primaryName;
    }
    
    public final String getSecondaryName() {
        return this.secondaryName;
    }
    
    // Message runtime dispatch; any selector other than 0, 2, 3, 4 and 5 stores the initialization flag.
    @Override
    public final Object zzg(final int n, final Object o, final Object o2) {
        switch (n - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 3: {
                return new ModelIdentity();
            }
            case 4: {
                return new ModelIdentityBuilder(null);
            }
            case 5: {
                return ModelIdentity.DEFAULT_INSTANCE;
            }
            case 1: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
            case 2: {
                return zzed.zzR(ModelIdentity.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            }
            default: {
                this.memoizedIsInitialized = (byte)((o == null) ? 0 : 1);
                return null;
            }
        }
    }
    
    static {
        // Creates and registers the shared default once, when the class loads; getDefaultInstance,
        // newDefaultInstance and zzg selector 6 all return this object.
        zzed.zzU(ModelIdentity.class, DEFAULT_INSTANCE = new ModelIdentity());
    }
}
