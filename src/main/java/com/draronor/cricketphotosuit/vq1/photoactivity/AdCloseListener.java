/*
 * Sends the photo activity on to its next step when a StartApp ad closes or is not shown, so the
 * flow goes on either way.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class AdCloseListener implements AdDisplayListener {
    final PhotoActivity activity;

    AdCloseListener(PhotoActivity activity) {
        this.activity = activity;
    }

    public void adHidden(Ad ad) {
        this.activity.next();
    }

    public void adDisplayed(Ad ad) {
    }

    public void adClicked(Ad ad) {
    }

    /**
     * An ad that is not displayed never gets hidden, so next must also run here or the flow would
     * stop.
     */
    public void adNotDisplayed(Ad ad) {
        this.activity.next();
    }
}
