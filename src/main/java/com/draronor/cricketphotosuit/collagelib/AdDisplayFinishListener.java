/*
 * Calls the activity's next() once a StartApp ad is hidden or could not be displayed, so the flow
 * moves on in both cases. Display and click events do nothing.
 */
package com.draronor.cricketphotosuit.collagelib;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class AdDisplayFinishListener implements AdDisplayListener {
    final CollageActivity activity;

    AdDisplayFinishListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void adHidden(Ad ad) {

        this.activity.next();

    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        this.activity.next();

    }
}
