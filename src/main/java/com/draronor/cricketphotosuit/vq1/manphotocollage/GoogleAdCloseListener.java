/*
 * Google ad listener that calls MainActivity.openCollage(false, false, false) both when the ad is
 * closed and when it fails to load, so the user moves on either way.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.google.android.gms.ads.AdListener;

class GoogleAdCloseListener extends AdListener {
    final MainActivity activity;

    GoogleAdCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.openCollage(false, false, false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.openCollage(false, false, false);
    }
}
