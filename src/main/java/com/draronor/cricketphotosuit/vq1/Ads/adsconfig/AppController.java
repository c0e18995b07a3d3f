/*
 * Application class that sets up every ad SDK when the process starts and then asks for version
 * data. onCreate initialises Audience Network, AdMob and StartApp, creates the shared interstitial
 * objects in AdsConfig, and starts OneSignal push handling. When a connection is present, it sends
 * a version request whose reply goes to VersionCheckCallback. The interstitials exist only after
 * this runs, so AdsConfig's show methods and loadAM/loadFB depend on it. The instance is also kept
 * in a static field for getInstance.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.draronor.cricketphotosuit.vq1.Ads.receiver.ConnectivityChangeReceiver;
import com.draronor.cricketphotosuit.vq1.Ads.rest.ApiClient;
import com.draronor.cricketphotosuit.vq1.Ads.rest.ApiInterface;
import com.draronor.cricketphotosuit.vq1.R;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class AppController extends MultiDexApplication {
    private static AppController instance;
    public static String folderName = "";

    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Requests a new AdMob interstitial only when none is ready, so calls made while an ad is
     * loaded do nothing.
     */
    public static void loadAM() {
        if (!AdsConfig.mAdmobInterstitialAd.isLoaded()) {
            AdsConfig.mAdmobInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("1111").build());
        }
    }

    /**
     * Same guard, for the Audience Network interstitial.
     */
    public static void loadFB() {
        if (!AdsConfig.mFBInterstitialAd.isAdLoaded()) {
            AdsConfig.mFBInterstitialAd.loadAd();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, getResources().getString(R.string.admob_pub_key));
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        StartAppSDK.init(this, ConstantKey.startAppApplicationId, false);

        // Created once and reused for every show. Loads start through loadFB.
        AdsConfig.mFBInterstitialAd = new InterstitialAd(this, ConstantKey.fB_INTERSTITIAL_KEY);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // The ad unit id must be set before the first loadAd on this object.
        AdsConfig.mAdmobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        AdsConfig.mAdmobInterstitialAd.setAdUnitId(ConstantKey.adMobInterstitialKey);

        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new NotificationReceivedHandler())
                .setNotificationOpenedHandler(new NotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        checkConnectivityAndUpdate();
    }

    private void checkConnectivityAndUpdate() {
        // The version request is sent only when connected. Nothing here retries it later.
        if(ConnectivityChangeReceiver.isConnected()) {
            fetchVersionData();
        }
    }

    private void fetchVersionData() {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Joins SERVER_BASE_URL, api/public/, this app's package name and /Version into one URL.
        // The request runs asynchronously.
        final String versionUrl = ConstantKey.SERVER_BASE_URL + "api/public/" + getPackageName() + "/Version";
        apiService.getVersionDataFromServer(versionUrl).enqueue(new VersionCheckCallback(this));
    }

    // This fires when a notification is opened by tapping on it.
    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // Opening any notification clears all of the app's OneSignal notifications.
            OneSignal.clearOneSignalNotifications();
        }
    }

    // This fires when push received.
    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
        }
    }
}
