package com.amap.location.fusion.device;

import com.amap.location.support.header.HeaderConfig;

/** Stand-in for the SDK's device parameters (not served): the device strings, taken from HeaderConfig ("" when unset). */
public class DeviceParams {
    private static String v(String s) {
        return s == null ? "" : s;
    }

    public static String getAdiu() { return v(HeaderConfig.getAdiu()); }

    public static String getTid() { return v(HeaderConfig.getTid()); }

    public static String getChannel() { return v(HeaderConfig.getPackageName()); }

    public static String getDip() { return v(HeaderConfig.getPackageName()); }

    public static String getDiv() { return v(HeaderConfig.getVersionName()); }

    public static String getDibv() { return v(HeaderConfig.getVersionCode()); }

    public static String getDic() { return v(HeaderConfig.getManufacturer()); }

    public static String getDiu2() { return v(HeaderConfig.getAndroidId()); }

    public static String getDiu3() { return v(HeaderConfig.getOaid()); }

    public static String getCifa() { return v(HeaderConfig.getDeviceMode()); }
}
