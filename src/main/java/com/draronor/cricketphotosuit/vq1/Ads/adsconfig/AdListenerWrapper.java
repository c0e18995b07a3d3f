/*
 * Passes every Audience Network banner callback unchanged to the caller's listener.
 * AdsConfig.setFbBanner installs it on the banner view it creates, so load, error, click and
 * impression events reach the caller.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class AdListenerWrapper implements AdListener {

    final AdListener listener;

    AdListenerWrapper(AdListener adListener) {
        this.listener = adListener;
    }

    public void onAdLoaded(Ad ad) {
        listener.onAdLoaded(ad);
    }

    public void onError(Ad ad, AdError adError) {
        listener.onError(ad, adError);
    }

    public void onAdClicked(Ad ad) {
        listener.onAdClicked(ad);
    }

    public void onLoggingImpression(Ad ad) {
        listener.onLoggingImpression(ad);
    }
}
