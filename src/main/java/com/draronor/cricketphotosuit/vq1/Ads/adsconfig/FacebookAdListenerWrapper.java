/*
 * Implements the Audience Network AdListener by handing each of its four callbacks, with the same
 * Ad and error arguments, to the listener given at construction.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListenerWrapper
        implements AdListener {
    /**
     * Receives every callback unchanged; if it is null, each method here throws
     * NullPointerException.
     */
    final AdListener adListener;
    final AdsConfig adsConfig;

    FacebookAdListenerWrapper(AdsConfig adsConfig, AdListener adListener) {
        this.adsConfig = adsConfig;
        this.adListener = adListener;
    }

    public void onAdClicked(Ad ad) {
        this.adListener.onAdClicked(ad);
    }

    public void onAdLoaded(Ad ad) {
        this.adListener.onAdLoaded(ad);
    }

    public void onError(Ad ad, AdError adError) {
        this.adListener.onError(ad, adError);
    }

    public void onLoggingImpression(Ad ad) {
        this.adListener.onLoggingImpression(ad);
    }
}
