/*
 * Listens to an interstitial ad shown from ImageEditor and hands control back to the editor once
 * the ad is out of the way, whether it was closed or failed.
 */
package com.draronor.cricketphotosuit.boysphotoeditor;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Both outcomes, the ad being dismissed or failing, continue the editor with next(), so the flow
 * goes on either way.
 */
class FacebookInterstitialCallback implements InterstitialAdListener {
    final ImageEditor editor;

    FacebookInterstitialCallback(ImageEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        editor.next();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        editor.next();
    }

    /**
     * Loading, display, impressions and clicks need no action; the flow waits for the dismissal or
     * the error.
     */
    @Override public void onAdLoaded(Ad ad) {}
    @Override public void onInterstitialDisplayed(Ad ad) {}
    @Override public void onLoggingImpression(Ad ad) {}
    @Override public void onAdClicked(Ad ad) {}
}
