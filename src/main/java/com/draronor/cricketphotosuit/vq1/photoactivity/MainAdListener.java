/*
 * Leaves the splash screen for MainActivity after the AdMob interstitial closes or fails to load.
 * Finishing the splash stops Back from returning to it.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.draronor.cricketphotosuit.vq1.manphotocollage.MainActivity;

class MainAdListener extends AdListener {
    final SplashActivity activity;

    MainAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onAdClosed() {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    /**
     * Without this path a failed ad load would leave the user stuck on the splash screen.
     */
    public void onAdFailedToLoad(int errorCode) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
