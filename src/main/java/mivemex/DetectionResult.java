/*
 * Holds a detection's text, summary and label strings, four zzel item lists, a zzck location and a
 * memoized initialization byte. A static block creates the single default instance and registers
 * it through zzed.zzU; the builder starts from that instance. zzg answers numbered codes with the
 * initialization byte, a schema built by zzed.zzR, a new instance, a new builder or the default,
 * and for other codes it records whether obj was null.
 */
package mivemex;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzci;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzck;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzco;
import mlkit.lite.zzed;
import mlkit.lite.zzel;
import mlkit.lite.zzfp;

import java.util.List;

public final class DetectionResult extends zzed implements zzfp {
    /**
     * Strings start empty and lists start as zzed.zzO(), so a freshly built instance returns no
     * null text, label or item list.
     */
    public DetectionResult() {
        this.quaternaryItems = zzed.zzO();
        this.text = "";
        this.tertiaryItems = zzed.zzO();
        this.secondaryItems = zzed.zzO();
        this.primaryItems = zzed.zzO();
        this.summary = "";
        this.label = "";
    }

    static {
        DetectionResult detectionResult = new DetectionResult();
        DEFAULT_INSTANCE = detectionResult;
        zzed.zzU(DetectionResult.class, detectionResult);
    }

    /**
     * Starts at 2 and is overwritten with 0 or 1 only by zzg's fallback branch.
     */
    private byte memoizedIsInitialized = 2;
    // Read reflectively by the protobuf runtime
    private int bitField0;

    private zzck location;

    private String text;
    private zzel quaternaryItems;
    private zzel tertiaryItems;
    private zzel secondaryItems;
    private zzel primaryItems;
    private String summary;
    private String label;

    private static final DetectionResult DEFAULT_INSTANCE;

    public static DetectionResult getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DetectionResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each list getter returns the stored zzel itself, typed as a raw List.
     */
    public final List getQuaternaryItems() {
        return this.quaternaryItems;
    }

    public final List getTertiaryItems() {
        return this.tertiaryItems;
    }

    public final List getSecondaryItems() {
        return this.secondaryItems;
    }

    public final List getPrimaryItems() {
        return this.primaryItems;
    }

    public final zzck getLocation() {
        zzck result;
        zzck stored = this.location;
        // An unset location falls back to zzck.zzb() rather than null.
        if (stored == null) {
            result = zzck.zzb();
        } else {
            result = stored;
        }
        return result;
    }

    public final String getText() {
        return this.text;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        if (i == 1) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (i == 3) {
            Object[] objArr = {"", "", "", "", "", zzco.class, "", SymbolInfo.class, "", "", zzci.class, ""};
            return zzed.zzR(DEFAULT_INSTANCE, "", objArr);
        }
        if (i == 4) {
            return new DetectionResult();
        }
        if (i == 5) {
            return new DetectionResultBuilder((EnumMapping) null);
        }
        if (i == 6) {
            return DEFAULT_INSTANCE;
        }
        // Any other code stores 0 when obj is null and 1 otherwise, then returns null.
        this.memoizedIsInitialized = (byte) (obj == null ? 0 : 1);
        return null;
    }
}
