package com.draronor.cricketphotosuit.vq1;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.draronor.cricketphotosuit.vq1";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "5.0";
  public static final String SERVER_URL = "http://appserver.example/";
  public static final String adMob_BANNER_KEY = "1111111";
  public static final String adMob_INTERSTITIAL_KEY = "1111111";
  public static final String adMob_REWARD_KEY = "1111111";
  public static final String fB_BANNER_KEY = "YOUR_FB_BANNER_PLACEMENT_ID";
  public static final String fB_INTERSTITIAL_KEY = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
  public static final String fB_MEDIUM_RECTANGLE_KEY = "YOUR_FB_MEDIUM_RECTANGLE_PLACEMENT_ID";
  public static final String fB_NATIVE_BANNER_KEY = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";
  public static final String fB_NATIVE_KEY = "YOUR_FB_NATIVE_PLACEMENT_ID";
  public static final String startApp_ACCOUNT_ID = "YOUR_STARTAPP_ACCOUNT_ID";
  public static final String startApp_APPLICATION_ID = "YOUR_STARTAPP_APPLICATION_ID";
}
