// Stand-in facade for the served Huawei dim locator, whose members are obfuscated (signal.impl.manu.b).
package com.amap.location.signal.impl.manu;

public final class HuaweiDimLocator {
    private HuaweiDimLocator() {}

    public static boolean isSupported() { return b.a(); }

    public static boolean isLocationDim() { return b.b(); }

    public static void start() { b.c(); }
}
