/*
 * Links a StartApp load request to its display. Passed as the load callback, it shows the same
 * StartAppAd with the caller's display listener once the ad arrives, so that listener is the one
 * place the caller learns the outcome.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Shows the StartApp interstitial once it has loaded. A failed load is passed on as
 * adNotDisplayed, so the caller goes on as when an ad is not shown.
 */
final class ShowOnLoadListener implements AdEventListener {
    final StartAppAd startAppAd;
    final AdDisplayListener listener;

    ShowOnLoadListener(StartAppAd startAppAd, AdDisplayListener adDisplayListener) {
        this.startAppAd = startAppAd;
        this.listener = adDisplayListener;
    }

    public void onReceiveAd(Ad ad) {
        // This runs only after a successful load, so showAd is never called on an ad that is still
        // loading.
        startAppAd.showAd(listener);
    }

    public void onFailedToReceiveAd(Ad ad) {
        listener.adNotDisplayed(ad);
    }
}
