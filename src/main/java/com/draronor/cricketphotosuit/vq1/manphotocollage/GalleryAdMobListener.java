/*
 * Google Mobile Ads listener for the gallery path. openGalleryman runs when the interstitial fails
 * to load and when it is closed, so the picker opens in both cases.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.google.android.gms.ads.AdListener;

class GalleryAdMobListener extends AdListener {
    final MainActivity activity;

    GalleryAdMobListener(MainActivity mainActivity) {
       this.activity=mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.openGalleryman();
    }

    @Override
    public void onAdClosed() {
        this.activity.openGalleryman();
    }

}
