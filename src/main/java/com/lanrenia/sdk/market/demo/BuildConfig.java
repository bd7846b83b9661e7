package com.lanrenia.sdk.market.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.lanrenia.sdk.market.demo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ganwan";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String publilsh_date = "2025-10-23 08:48:10";
}
