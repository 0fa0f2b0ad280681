package app.tasks;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.huawei.hmf.tasks";
  public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hmf.tasks";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
}
