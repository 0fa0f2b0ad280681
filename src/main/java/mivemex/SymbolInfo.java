/*
 * Holds a symbol's raw, display and normalized strings plus a stored format code, with one default
 * instance registered through zzed.zzU. zzg builds code 3's schema with
 * SymbolFormatChecker.instance in its array and returns a new instance, a new builder or the
 * default for codes 4 to 6.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class SymbolInfo extends zzed implements zzfp {
    public SymbolInfo() {
        this.rawValue = "";
        this.displayValue = "";
        this.normalizedValue = "";
    }

    // Read reflectively by the protobuf runtime
    private int bitField0;
    static {
        SymbolInfo symbolInfo = new SymbolInfo();
        DEFAULT_INSTANCE = symbolInfo;
        zzed.zzU(SymbolInfo.class, symbolInfo);
    }

    private String rawValue;
    private int format;
    private String normalizedValue;
    private String displayValue;

    private static final SymbolInfo DEFAULT_INSTANCE;

    public static SymbolInfo getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SymbolInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getFormat() {
        // A stored code that maps to 0 is reported as 1; any nonzero mapped value passes through
        // unchanged.
        int value = SymbolFormatMapper.mapValue(this.format);
        return value == 0 ? 1 : value;
    }

    public final String getRawValue() {
        return this.rawValue;
    }

    public final String getNormalizedValue() {
        return this.normalizedValue;
    }

    public final String getDisplayValue() {
        return this.displayValue;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        if (i == 1) {
            // Code 1 always returns 1, and no initialization byte is stored.
            return (byte) 1;
        }
        if (i == 3) {
            Object[] objArr = {"", "", SymbolFormatChecker.instance, "", "", ""};
            return zzed.zzR(DEFAULT_INSTANCE, "", objArr);
        }
        if (i == 4) {
            return new SymbolInfo();
        }
        if (i == 5) {
            return new SymbolInfoBuilder((EnumMapping) null);
        }
        if (i != 6) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
