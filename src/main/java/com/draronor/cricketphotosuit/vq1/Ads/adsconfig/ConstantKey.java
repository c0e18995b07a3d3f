/*
 * Holds the ad server base URL, the Play Store URL prefixes, and the unit, placement and app IDs
 * for each ad network. AdsConfig extends this class, so its helpers use these names without
 * qualification.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

public abstract class ConstantKey {
    /**
     * Both store prefixes end with a query parameter name, so a developer id or package name is
     * appended directly.
     */
    public final static String
            SERVER_BASE_URL = "http://ads-server.example/",
            DEV_PRE_URL = "https://play.google.com/store/apps/developer?id=",
            APP_BASE_URL = "https://play.google.com/store/apps/details?id=";

    //Developer's name
    public static String DEV_NAME = "ExampleDeveloper";

    //AdMob's Ad Keys
    public static final String
            adMobBannerKey = "1111111",
            adMobInterstitialKey = "1111111",
            adMobRewardedVideoKey = "1111111";

    //Facebook's Ad Keys
    public static final String
            fB_BANNER_KEY = "YOUR_FB_BANNER_PLACEMENT_ID",
            fB_INTERSTITIAL_KEY = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID",
            fB_NATIVE_KEY = "YOUR_FB_NATIVE_PLACEMENT_ID",
            fB_MEDIUM_RECTANGLE_KEY = "YOUR_FB_MEDIUM_RECTANGLE_PLACEMENT_ID",
            fB_NATIVE_BANNER_KEY = "YOUR_FB_NATIVE_BANNER_PLACEMENT_ID";

    //StartApp's Ad Keys
    public static final String
            startAppApplicationId = "YOUR_STARTAPP_APP_ID",
            startAppAccountId = "YOUR_STARTAPP_ACCOUNT_ID";
}
