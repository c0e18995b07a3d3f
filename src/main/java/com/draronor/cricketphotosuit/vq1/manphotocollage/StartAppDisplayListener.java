/*
 * StartApp display listener that calls MainActivity.openCollage(false, false, false) when the ad
 * is hidden or not displayed, the same flags as GoogleAdCloseListener. Displayed and clicked
 * events are ignored, so the flow continues only once the ad is gone or never appears.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class StartAppDisplayListener implements AdDisplayListener {
    final MainActivity activity;

    StartAppDisplayListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.openCollage(false, false, false);
    }

    @Override
    public void adHidden(Ad ad) {
        this.activity.openCollage(false, false, false);
    }
}
