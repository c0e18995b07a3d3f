/*
 * Interstitial callbacks that lead to the shape picker, whether the ad is dismissed or fails. The
 * other four callbacks are left empty, so the picker opens only from those two paths.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial listener for the shape collage. It opens the single-photo shape picker when the ad is dismissed or fails.
 */
class FbShapeListener implements InterstitialAdListener {
    final MainActivity activity;

    FbShapeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The first and third flags are set and the second is clear. Both callbacks must pass the
        // same flags so the user lands in the same picker whether or not the ad showed.
        this.activity.openCollage(true, false, true);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.activity.openCollage(true, false, true);
    }

    @Override public void onAdLoaded(Ad ad) {}
    @Override public void onInterstitialDisplayed(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
    @Override public void onAdClicked(Ad ad) {}
}
