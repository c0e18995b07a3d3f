/*
 * Google ad listener that calls MainActivity.openCollage(false, true, false) on close and on load
 * failure alike. StartAppAdListener passes the same flags.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.google.android.gms.ads.AdListener;

class InterstitialCloseListener extends AdListener {
    final MainActivity activity;

    InterstitialCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        this.activity.openCollage(false, true, false);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.openCollage(false, true, false);
    }
}
