/*
 * Static helpers that create, load and show ads from AdMob, Facebook Audience Network and
 * StartApp, plus static fields holding ad state shared between screens. Each helper builds a view
 * or ad with the matching key from ConstantKey, wraps the caller's listener in a small delegate
 * class, and starts loading. Banners are returned for the caller to add to a layout. The show
 * methods either display an ad that is already loaded or report a failure to the caller's listener
 * at once. AppController.onCreate creates the two interstitial objects, so setAdmobInterstitial
 * and setFBInterstitial need it to have run first.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.draronor.cricketphotosuit.vq1.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

@SuppressLint("StaticFieldLeak")
public class AdsConfig extends ConstantKey {
    public static com.facebook.ads.InterstitialAd mFBInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd mAdmobInterstitialAd;
    public static RewardedVideoAd mRewardedVideoAd;
    public static int hubBannerIndex,blinkAdIndex;
    public static boolean isfirsttime = true;
    public static boolean isfirst = true;
    public static boolean isUpdateAvailable;
    public static String imagePath;
    public static int qctRandomCount1;
    public static int amfbstqct;

    /**
     * fullAdIndex is the entry of UpdateUtils.fullAdData that FullScreenAdRoundRect shows next. It
     * moves on and wraps to 0 on each launch.
     */
    public static int fullAdStyle = 1, amqctst, amfbst, fullAdIndex;

    public static float versioncode;

    /**
     * Creates a standard-size AdMob banner with adMobBannerKey, routes its events through
     * AdmobListenerDelegate, and starts loading. The caller must add the returned view to a
     * layout.
     */
    public static AdView setAdmobBanner(Context context,  AdListener adListener) {
        AdView adAdvView = new AdView(context);
        adAdvView.setAdSize(AdSize.BANNER);
        adAdvView.setAdUnitId(adMobBannerKey);
        adAdvView.setAdListener(new AdmobListenerDelegate(adListener));
        adAdvView.loadAd(new AdRequest.Builder().build());
        return adAdvView;
    }

    /**
     * Same as setAdmobBanner, but in medium rectangle size and wrapped with AdmobListenerProxy.
     * Both use the same banner unit key.
     */
    public static AdView setAdmobBanner_Medium_Rectangle(Context context, AdListener adListener) {
        AdView adAdvView = new AdView(context);
        adAdvView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adAdvView.setAdUnitId(adMobBannerKey);
        adAdvView.setAdListener(new AdmobListenerProxy(adListener));
        adAdvView.loadAd(new AdRequest.Builder().build());
        return adAdvView;
    }

    /**
     * Shows the AdMob interstitial when one is ready. Otherwise it starts a new load and at once
     * calls onAdFailedToLoad with code 1, so the caller can carry on without waiting.
     */
    public static void setAdmobInterstitial(final AdListener adListener) {
        if (mAdmobInterstitialAd.isLoaded()) {
            // The listener is set anew on each show, so callbacks go to the current caller.
            mAdmobInterstitialAd.setAdListener(new AdmobInterstitialReloadListener(adListener));
            mAdmobInterstitialAd.show();
        } else {
            mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
            adListener.onAdFailedToLoad(1);
        }
    }

    /**
     * Unlike the AdMob version, this method starts no load when nothing is ready. The caller gets
     * NO_FILL straight away.
     */
    public static void setFBInterstitial(final InterstitialAdListener listener) {
        if (mFBInterstitialAd.isAdLoaded()) {
            mFBInterstitialAd.setAdListener(new InterstitialListenerWrapper(listener));
            mFBInterstitialAd.show();
        } else {
            listener.onError(mFBInterstitialAd, AdError.NO_FILL);
        }
    }

    /**
     * Creates a 50 dp tall Audience Network banner and starts loading. Callbacks reach the caller
     * through AdListenerWrapper.
     */
    public static com.facebook.ads.AdView setFbBanner(Context context, com.facebook.ads.AdListener adListener) {
        com.facebook.ads.AdView adAdvView = new com.facebook.ads.AdView(context, fB_BANNER_KEY, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        adAdvView.setAdListener(new AdListenerWrapper(adListener));
        adAdvView.loadAd();
        return adAdvView;
    }

    /**
     * Nothing is returned: once the ad arrives, NativeAdListenerWrapper inflates and fills the ad
     * layout inside nativeViewLayout.
     */
    public static void setFbNative(Context context, ViewGroup nativeViewLayout, NativeAdListener adListener) {
        final NativeAd nativeAd = new NativeAd(context, fB_NATIVE_KEY);
        nativeAd.setAdListener(new NativeAdListenerWrapper(adListener, nativeAd, context, nativeViewLayout));
        nativeAd.loadAd();
    }

    /**
     * Works like setFbNative, but for a native banner ad rendered by
     * NativeBannerAdListenerWrapper.
     */
    public static void setFbNativeBanner(Context context, ViewGroup nativeViewLayout, NativeAdListener adListener) {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(context, fB_NATIVE_BANNER_KEY);
        nativeBannerAd.setAdListener(new NativeBannerAdListenerWrapper(adListener, nativeBannerAd, context, nativeViewLayout));
        nativeBannerAd.loadAd();
    }

    public static Banner setStartAppBanner(Activity context) {
        // The banner's own events are dropped through EmptyBannerListener.
        return new Banner(context, new EmptyBannerListener());
    }

    public static void setStartAppInterstitialAds(Activity context, StartAppAd.AdMode adMode, AdDisplayListener adDisplayListener) {
        StartAppAd startInterstitialAppAd = new StartAppAd(context);
        AdDisplayListenerWrapper adDisplayListenerWrapper = new AdDisplayListenerWrapper(adDisplayListener);
        // Loading is asynchronous: the ad is shown from the listener once it has arrived.
        ShowOnLoadListener showOnLoad = new ShowOnLoadListener(startInterstitialAppAd, adDisplayListenerWrapper);
        switch (adMode) {
            case VIDEO:
                startInterstitialAppAd.loadAd(StartAppAd.AdMode.VIDEO, showOnLoad);
                break;
            case OFFERWALL:
                startInterstitialAppAd.loadAd(StartAppAd.AdMode.OFFERWALL, showOnLoad);
                break;
            case AUTOMATIC:
                startInterstitialAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, showOnLoad);
                break;
            // Every other mode, FULLPAGE included, loads as a full-page ad.
            default:
                startInterstitialAppAd.loadAd(StartAppAd.AdMode.FULLPAGE, showOnLoad);
                break;
        }
    }

    /**
     * Uses the app's own activity_splash layout as the splash screen, through the USER_DEFINED
     * theme.
     */
    public static void setStartAppSplashScreen(Activity context, Bundle savedInstanceState) {
        StartAppAd.showSplash(
                context,
                savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash));

    }

    /**
     * This is an instance method because RewardedVideoListenerWrapper receives this AdsConfig.
     * When no video is ready, a new load starts and the caller is told
     * onRewardedVideoAdFailedToLoad(1) at once. The wrapping listener is set only after show or
     * load has been called.
     */
    public void setAdmobRewardedVideo(final RewardedVideoAdListener listener) {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            mRewardedVideoAd.loadAd(adMobRewardedVideoKey, new AdRequest.Builder().build());
            listener.onRewardedVideoAdFailedToLoad(1);
        }
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListenerWrapper(this, listener));
    }

    /**
     * Creates a 250 dp tall Audience Network medium rectangle and starts loading. It is
     * instance-based because FacebookAdListenerWrapper receives this AdsConfig.
     */
    public com.facebook.ads.AdView setFbMediumRectBanner(Context context, com.facebook.ads.AdListener adListener) {
        com.facebook.ads.AdView adAdvView = new com.facebook.ads.AdView(context, fB_MEDIUM_RECTANGLE_KEY, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

        adAdvView.setAdListener(new FacebookAdListenerWrapper(this, adListener));
        adAdvView.loadAd();
        return adAdvView;
    }
}
