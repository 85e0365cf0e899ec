package com.melsanex.worthwatch;

public final class BuildConfig {
  public static final boolean LEO_DEBUG = false;
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melsanex.worthwatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "appstore_baidu";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
