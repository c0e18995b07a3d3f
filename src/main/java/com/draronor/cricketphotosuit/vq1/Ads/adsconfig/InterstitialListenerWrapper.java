/*
 * Forwards Audience Network interstitial events to a wrapped listener and, after an error or a
 * dismissal, calls loadAd on the shared AdsConfig interstitial so another ad is fetched. Unlike
 * the AdMob interstitial wrapper, this one tells the delegate first and reloads afterwards.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class InterstitialListenerWrapper
        implements InterstitialAdListener {
    final InterstitialAdListener delegate;

    InterstitialListenerWrapper(InterstitialAdListener listener) {
        delegate = listener;
    }

    public void onAdClicked(Ad ad) {
        delegate.onAdClicked(ad);
    }

    public void onAdLoaded(Ad ad) {
        delegate.onAdLoaded(ad);
    }

    public void onError(Ad ad, AdError adError) {
        delegate.onError(ad, adError);
        // If the delegate throws, this reload does not run.
        AdsConfig.mFBInterstitialAd.loadAd();
    }

    public void onInterstitialDismissed(Ad ad) {
        delegate.onInterstitialDismissed(ad);
        AdsConfig.mFBInterstitialAd.loadAd();
    }

    public void onInterstitialDisplayed(Ad ad) {
        delegate.onInterstitialDisplayed(ad);
    }

    public void onLoggingImpression(Ad ad) {
        delegate.onLoggingImpression(ad);
    }
}
