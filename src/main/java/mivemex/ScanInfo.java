/*
 * Holds text, title, summary, source and extra strings plus primary and secondary zzn points, with
 * the strings set to empty by the constructor. The default instance comes from a field initializer
 * and is then registered through zzed.zzU. zzg maps codes 1, 3, 4, 5 and 6 to an initialization
 * byte of 1, a schema, a new instance, a new builder and the default; any other code returns null.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;
import com.google.photos.vision.barhopper.zzn;

public final class ScanInfo extends zzed implements zzfp {
    public ScanInfo() {
        this.extra = "";
        this.source = "";
        this.summary = "";
        this.text = "";
        this.title = "";
    }

    // Read reflectively by the protobuf runtime
    private int bitField0;
    private String extra;
    private String source;
    private zzn secondaryPoint;

    private String summary;
    private zzn primaryPoint;
    private String text ;
    private String title;

    private static final ScanInfo DEFAULT_INSTANCE = new ScanInfo();

    static{
        // Runs after the field initializer above in textual order, so DEFAULT_INSTANCE is already
        // set when it is registered.
        zzed.zzU(ScanInfo.class, DEFAULT_INSTANCE);
    }

    public static ScanInfo getDefaultInstance(){
        return DEFAULT_INSTANCE;
    }

    public static ScanInfo getSharedDefaultInstance(){
        return getDefaultInstance();
    }

    /**
     * Both point getters return zzn.zzd() instead of null when their point is unset.
     */
    public final zzn getSecondaryPoint(){
        zzn sample = this.secondaryPoint;
        if(sample != null) return sample;
        return zzn.zzd();
    }

    public final zzn getPrimaryPoint(){
        zzn sample = this.primaryPoint;
        if(sample != null) return sample;
        return zzn.zzd();
    }

    public final String getText(){
        return this.text;
    }

    public final String getSummary(){
        return this.summary;
    }

    @Override
    public final Object zzg(int num, Object target, Object claz){
        switch(num){
            case 1:
                return (byte) 1;
            case 3:
                return zzed.zzR(DEFAULT_INSTANCE,"",new Object[]{"","","","","","","",""});
            case 4:
                return new ScanInfo();
            case 5:
                return new ScanInfoBuilder(null);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final String getSource(){
        return this.source;
    }

    public final String getExtra(){
        return this.extra;
    }

    public final String getTitle(){
        return this.title;
    }

}
