/*
 * Relays each overridden AdMob callback, with the same arguments, to the listener supplied at
 * construction; other AdListener callbacks keep the base class behaviour.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.google.android.gms.ads.AdListener;

final class AdmobListenerProxy
        extends AdListener {
    /**
     * Assigned only in the constructor; if it is null, every forwarding method throws
     * NullPointerException.
     */
    final AdListener delegate;

    AdmobListenerProxy(AdListener adListener) {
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
