/*
 * Holds an x and y coordinate pair as doubles, read through getX and getY, with one default
 * instance registered through zzed.zzU during class initialization. zzg answers code 1 with the
 * memoized byte, code 3 with a schema from zzed.zzR, codes 4 and 5 with a new Point or
 * PointBuilder, and code 6 with the default. Other codes store whether obj was null and return
 * null.
 */
package mivemex;

import mlkit.lite.zzed;
import mlkit.lite.zzfp;

public final class Point extends zzed implements zzfp {
    public Point() {
    }

    /**
     * Starts at 2; zzg's fallback branch replaces it with 0 when obj is null and 1 otherwise.
     */
    private byte memoizedIsInitialized = 2;
    // Read reflectively by the protobuf runtime
    private int bitField0;
    static {
        Point defaultInstance = new Point();
        DEFAULT_INSTANCE = defaultInstance;
        zzed.zzU(Point.class, defaultInstance);
    }

    private double x;
    private double y;

    private static final Point DEFAULT_INSTANCE;

    public static Point getSharedDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Point getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final double getX() {
        return this.x;
    }

    public final double getY() {
        return this.y;
    }

    @Override
    public final Object zzg(int i, Object obj, Object obj2) {
        if (i == 1) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (i == 3) {
            Object[] objArr = {"", "", ""};
            return zzed.zzR(DEFAULT_INSTANCE, "", objArr);
        }
        if (i == 4) {
            return new Point();
        }
        if (i == 5) {
            return new PointBuilder((EnumMapping) null);
        }
        if (i == 6) {
            return DEFAULT_INSTANCE;
        }
        this.memoizedIsInitialized = (byte) (obj == null ? 0 : 1);
        return null;
    }
}
