// Stand-in facade for the served Huawei pressure helper, whose member is obfuscated (signal.impl.manu.c).
package com.amap.location.signal.impl.manu;

public final class HuaweiPressureChecker {
    private HuaweiPressureChecker() {}

    public static boolean isHighQuality() { return c.a(); }
}
