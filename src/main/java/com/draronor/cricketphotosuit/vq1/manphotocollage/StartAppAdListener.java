/*
 * StartApp display listener that calls MainActivity.openCollage(false, true, false) when the ad is
 * hidden or could not be shown. Display and click events do nothing. InterstitialCloseListener
 * uses the same flags for its close and failure cases.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class StartAppAdListener implements AdDisplayListener {
    final MainActivity activity;

    StartAppAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad ad) {
        this.activity.openCollage(false, true, false);
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.openCollage(false, true, false);
    }
}
