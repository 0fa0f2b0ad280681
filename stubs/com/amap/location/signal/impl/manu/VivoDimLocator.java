// Stand-in facade for the served Vivo dim locator, whose members are obfuscated (signal.impl.manu.d).
package com.amap.location.signal.impl.manu;

import android.os.Bundle;

public final class VivoDimLocator {
    private VivoDimLocator() {}

    public static boolean isSupported() { return d.a(); }

    public static boolean isDimmed() { return d.b(); }

    public static boolean isLocationDim() { return d.b(); }

    public static void start() { d.c(); }

    public static float getDimAccuracy(Bundle extras) { return d.a(extras); }
}
