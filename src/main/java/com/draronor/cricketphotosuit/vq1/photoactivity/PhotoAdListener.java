/*
 * Moves the photo activity on after an AdMob ad closes or fails to load.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import com.google.android.gms.ads.AdListener;

class PhotoAdListener extends AdListener {
    final PhotoActivity activity;

    PhotoAdListener(PhotoActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        this.activity.next();
    }

    public void onAdFailedToLoad(int errorCode) {
        this.activity.next();
    }
}
