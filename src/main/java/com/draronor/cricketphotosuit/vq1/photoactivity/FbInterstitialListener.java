/*
 * Ties the end of an interstitial to PhotoActivity.next(). Load, display, impression and click are
 * left empty, so next() runs only from an error or a dismissal.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Calls next() whether the ad is dismissed or fails, so the flow never stalls.
 */
class FbInterstitialListener implements InterstitialAdListener {
    final PhotoActivity activity;

    FbInterstitialListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.activity.next();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.activity.next();
    }

    @Override public void onAdLoaded(Ad ad) {}
    @Override public void onInterstitialDisplayed(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
    @Override public void onAdClicked(Ad ad) {}
}
