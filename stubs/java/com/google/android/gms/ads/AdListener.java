/* Stand-in for the Google Mobile Ads SDK's AdListener: the callbacks the app overrides, all empty
 * by default. In this stand-in only onAdFailedToLoad is ever called by an ad (no ad ever fills). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public AdListener() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    /** @param errorCode 3 means no fill, the only failure this stand-in reports. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
