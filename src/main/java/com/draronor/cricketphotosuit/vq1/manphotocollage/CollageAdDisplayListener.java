/*
 * Relays StartApp interstitial events to MainActivity. When the ad is hidden, or could not be
 * shown, it calls openCollage(true, false, true), the same call showShapeWithAds makes, so the
 * user reaches that screen either way. Display and click events do nothing.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class CollageAdDisplayListener implements AdDisplayListener {
    final MainActivity activity;

    CollageAdDisplayListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void adHidden(Ad ad) {
        this.activity.openCollage(true, false, true);
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.openCollage(true, false, true);
    }
}
