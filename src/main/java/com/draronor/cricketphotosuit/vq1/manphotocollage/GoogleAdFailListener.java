/*
 * Google ad listener that reacts only to a failed load by calling MainActivity.loadAdBanner(false,
 * false). Other ad events keep the AdListener defaults.
 */
package com.draronor.cricketphotosuit.vq1.manphotocollage;

import com.google.android.gms.ads.AdListener;

class GoogleAdFailListener extends AdListener {
    final MainActivity activity;

    GoogleAdFailListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.loadAdBanner(false, false);
    }
}
