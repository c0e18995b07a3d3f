/*
 * Google ad listener that calls MainActivity.openCollage(true, false, true) whether the ad closes
 * or fails to load, so the next step runs in both outcomes.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.google.android.gms.ads.AdListener;

class GoogleInterstitialListener extends AdListener {
    final MainActivity activity;

    GoogleInterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.openCollage(true, false, true);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.openCollage(true, false, true);
    }
}
