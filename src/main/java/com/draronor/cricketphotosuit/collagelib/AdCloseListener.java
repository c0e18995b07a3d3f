/*
 * Advances the collage activity by calling next() both when a Google ad fails to load and when it
 * is closed, so the flow continues either way.
 */
package com.draronor.cricketphotosuit.collagelib;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {
    final CollageActivity activity;

    AdCloseListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        this.activity.next();

    }

    @Override
    public void onAdClosed() {
        this.activity.next();

    }
}
