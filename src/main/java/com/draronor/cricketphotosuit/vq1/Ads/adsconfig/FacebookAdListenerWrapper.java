package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Forwards each callback unchanged to adListener. adsConfig is stored but not read here, and a
 * null adListener makes every callback throw.
 */
class FacebookAdListenerWrapper
        implements AdListener {
    final AdListener adListener;
    final AdsConfig adsConfig;

    FacebookAdListenerWrapper(AdsConfig paramAdsConfig, AdListener paramAdListener) {
        this.adsConfig = paramAdsConfig;
        this.adListener = paramAdListener;
    }

    public void onAdClicked(Ad paramAd) {
        this.adListener.onAdClicked(paramAd);
    }

    public void onAdLoaded(Ad paramAd) {
        this.adListener.onAdLoaded(paramAd);
    }

    public void onError(Ad paramAd, AdError paramAdError) {
        this.adListener.onError(paramAd, paramAdError);
    }

    public void onLoggingImpression(Ad paramAd) {
        this.adListener.onLoggingImpression(paramAd);
    }
}
