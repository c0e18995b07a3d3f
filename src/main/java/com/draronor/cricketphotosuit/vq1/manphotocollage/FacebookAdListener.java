/*
 * Receives Facebook ad callbacks on behalf of MainActivity. Every callback is empty, so load,
 * click, impression and error events leave the activity unchanged.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class FacebookAdListener implements AdListener {
    final MainActivity activity;

    FacebookAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }
}
