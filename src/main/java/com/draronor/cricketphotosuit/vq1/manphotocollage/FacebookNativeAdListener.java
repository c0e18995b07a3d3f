/*
 * Facebook native-ad callbacks for MainActivity in which only a load error has an effect.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FacebookNativeAdListener implements NativeAdListener {
    final MainActivity activity;

    FacebookNativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The meaning of the two flags lives in MainActivity.loadAdBanner. This pair differs from
        // the (false, false) that GoogleAdFailListener passes.
        this.activity.loadAdBanner(false, true);
    }
}
