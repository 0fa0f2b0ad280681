/*
 * Holds fixed build metadata (build type, debug flag, package name and version values) as
 * compile-time constants.
 */
package app.core2;

public final class BuildConstants {
    public static final String buildType = "release";
    public static final boolean debuggable = false;
    public static final String packageName = "com.huawei.agconnect.core";
    public static final int versionCode = -1;
    public static final String versionName = "1.9.1.303";
}
