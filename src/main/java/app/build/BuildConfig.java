package app.build;

public final class BuildConfig {
  // Fields from build type: release
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.facebook.hermes";
  public static final String BUILD_TYPE = "release";
}
