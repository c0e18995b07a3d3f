/*
 * Interstitial callbacks that send the user on to the collage picker once the ad is out of the
 * way. Both the error path and the dismissal path open it, so a failed ad never blocks the flow.
 * The load, display, impression and click callbacks do nothing.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Facebook interstitial listener for the collage. It opens the collage picker when the ad is dismissed or fails.
 */
class FbCollageListener implements InterstitialAdListener {
    final MainActivity activity;

    FbCollageListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // All three flags are false here. The scrapbook and shape listeners differ from this one
        // only in these arguments, and both callbacks must pass the same values.
        this.activity.openCollage(false, false, false);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        this.activity.openCollage(false, false, false);
    }

    @Override public void onAdLoaded(Ad ad) {}
    @Override public void onInterstitialDisplayed(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
    @Override public void onAdClicked(Ad ad) {}
}
