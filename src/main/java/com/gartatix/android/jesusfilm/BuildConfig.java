package com.gartatix.android.jesusfilm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gartatix.android.jesusfilm";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 640;
  public static final String VERSION_NAME = "3.28.04";
  public static final String COUCHBASE_URL = "https://sync.mediaplatform.example:4984/sync_gateway/";
  public static final String DRATEVAN_URL = "https://api.mediaplatform.example/";
  public static final String NEXUS_URL = "https://catalog.mediaplatform.example/api/";
  public static final String DRATEVAN_SHARE_URL = "https://share.mediaplatform.example/s/";
  public static final String FIREBASE_DYNAMIC_LINK = "https://links.mediaplatform.example/";
}
