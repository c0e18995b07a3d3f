/*
 * Interstitial callbacks that open the gallery after the ad closes, and also when the ad reports
 * an error, so the user reaches the gallery either way. The load, display, impression and click
 * events need no action, and their empty bodies only satisfy the interface.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial listener for the gallery. It opens the gallery when the ad is dismissed or fails.
 */
class FbGalleryListener implements InterstitialAdListener {
    final MainActivity activity;

    FbGalleryListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.activity.openGalleryman();
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.activity.openGalleryman();
    }

    @Override public void onAdLoaded(Ad ad) {}
    @Override public void onInterstitialDisplayed(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
    @Override public void onAdClicked(Ad ad) {}
}
