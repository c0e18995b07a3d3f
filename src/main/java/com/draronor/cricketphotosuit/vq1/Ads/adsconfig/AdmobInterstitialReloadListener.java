/*
 * Forwards AdMob events to a wrapped listener, and on close or load failure first asks the shared
 * AdsConfig interstitial to load a new ad so that one is ready for the next showing.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class AdmobInterstitialReloadListener extends AdListener {
    final AdListener delegate;

    AdmobInterstitialReloadListener(AdListener adListener) {
        this.delegate = adListener;
    }

    public void onAdClosed() {
        // The reload request is made before the delegate runs, so the delegate sees a load already
        // under way.
        AdsConfig.mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.delegate.onAdClosed();
    }

    public void onAdFailedToLoad(int errorCode) {
        AdsConfig.mAdmobInterstitialAd.loadAd(new AdRequest.Builder().build());
        this.delegate.onAdFailedToLoad(errorCode);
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
