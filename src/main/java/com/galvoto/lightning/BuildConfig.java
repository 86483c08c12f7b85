package com.galvoto.lightning;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galvoto.lightning";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "1.9.2";
}
