// Stand-in facade: the generic (fake-Huawei) dim locator of the served jar keeps only obfuscated member names
// (signal.impl.manu.a); the fragments call it by these names.
package com.amap.location.signal.impl.manu;

public final class GenericDimLocator {
    private GenericDimLocator() {}

    public static boolean isSupported() { return a.a(); }

    public static boolean isLocationDim() { return a.b(); }

    public static void start() { a.c(); }

    public static boolean isMatchedDevice() { return a.d(); }
}
