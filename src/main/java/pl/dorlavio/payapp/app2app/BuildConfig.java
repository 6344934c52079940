package pl.dorlavio.payapp.app2app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "pl.dorlavio.payapp.app2app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 505;
  public static final String VERSION_NAME = "0.5.5";
  public static final String LIB_ID = "pl.dorlavio.payapp.app2app";
  public static final String PROTOCOL_VERSION = "4";
  public static final String LIB_VERSION = "0.5.5";
  public static final String LIBRARY_PACKAGE_NAME = "pl.dorlavio.payapp.app2app";
}
