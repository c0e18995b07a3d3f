/*
 * Passes each AdMob event it overrides straight to the listener given at construction and adds no
 * behaviour of its own; events not overridden here get AdListener's default handling.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.google.android.gms.ads.AdListener;

final class AdmobListenerDelegate
        extends AdListener {
    /**
     * Set once in the constructor and never null-checked, so a null listener makes every callback
     * throw NullPointerException.
     */
    final AdListener delegate;

    AdmobListenerDelegate(AdListener adListener) {
        this.delegate = adListener;
    }

    public void onAdClicked() {
        this.delegate.onAdClicked();
    }

    public void onAdClosed() {
        this.delegate.onAdClosed();
    }

    public void onAdFailedToLoad(int errorCode) {
        this.delegate.onAdFailedToLoad(errorCode);
    }

    public void onAdImpression() {
        this.delegate.onAdImpression();
    }

    public void onAdLeftApplication() {
        this.delegate.onAdLeftApplication();
    }

    public void onAdLoaded() {
        this.delegate.onAdLoaded();
    }

    public void onAdOpened() {
        this.delegate.onAdOpened();
    }
}
