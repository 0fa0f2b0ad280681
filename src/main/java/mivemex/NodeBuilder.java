/*
 * Each constructor passes the instance returned by zzn.zzd() to the zzdx superclass.
 */
package mivemex;

import mlkit.lite.zzdx;
import mlkit.lite.zzfp;
import com.google.photos.vision.barhopper.zzn;

public final class NodeBuilder extends zzdx implements zzfp {
    public NodeBuilder(){
        super(zzn.zzd());
    }

    public NodeBuilder(EnumMapping mapping){
        super(zzn.zzd());
    }
}
