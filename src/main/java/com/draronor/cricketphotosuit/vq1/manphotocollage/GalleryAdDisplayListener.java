/*
 * Relays StartApp interstitial events for the gallery path. Hiding the ad and failing to show it
 * both call MainActivity.openGalleryman, so the image picker opens either way. Display and click
 * events are ignored.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class GalleryAdDisplayListener implements AdDisplayListener {
    final MainActivity activity;

    GalleryAdDisplayListener(MainActivity mainActivity) {
        this.activity=mainActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        this.activity.openGalleryman();
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.openGalleryman();
    }
}
