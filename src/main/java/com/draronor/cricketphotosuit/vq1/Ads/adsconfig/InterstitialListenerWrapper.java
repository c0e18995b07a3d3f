package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Forwards every callback. After an error or a dismissal it also starts loading the shared
 * AdsConfig.mFBInterstitialAd again.
 */
final class InterstitialListenerWrapper
        implements InterstitialAdListener {
    final InterstitialAdListener delegate;

    InterstitialListenerWrapper(InterstitialAdListener paramInterstitialAdListener) {
        delegate = paramInterstitialAdListener;
    }

    public void onAdClicked(Ad paramAd) {
        delegate.onAdClicked(paramAd);
    }

    public void onAdLoaded(Ad paramAd) {
        delegate.onAdLoaded(paramAd);
    }

    public void onError(Ad paramAd, AdError paramAdError) {
        delegate.onError(paramAd, paramAdError);
        // The delegate is told first, so an exception it throws skips the reload.
        AdsConfig.mFBInterstitialAd.loadAd();
    }

    public void onInterstitialDismissed(Ad paramAd) {
        delegate.onInterstitialDismissed(paramAd);
        AdsConfig.mFBInterstitialAd.loadAd();
    }

    public void onInterstitialDisplayed(Ad paramAd) {
        delegate.onInterstitialDisplayed(paramAd);
    }

    public void onLoggingImpression(Ad paramAd) {
        delegate.onLoggingImpression(paramAd);
    }
}
