package net.lanranor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "net.lanranor.neodent";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2019041522;
  public static final String VERSION_NAME = "4.04.15.22";
  public static final String ANALYTICS = "UA-000000000-0";
  public static final String GIT_SHA_COMMIT = "3e82276";
  public static final String PASSPORT_ENDPOINT = "https://passport.example/";
  public static final int PASSPORT_RPP_REQUEST = 500;
  public static final String RALF_API_VERSION = "v2";
  public static final String RALF_ENDPOINT = "https://ralf.example/api/v2/event/";
  public static final int RALF_RPP_REQUEST = 1000;
  public static final boolean RESTFULL_LOG = false;
}
