/*
 * Forwards every StartApp display event unchanged to the listener given at construction.
 * AdsConfig.setStartAppInterstitialAds wraps the caller's listener in it before handing it to the
 * ad loader.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

final class AdDisplayListenerWrapper implements AdDisplayListener {

    final AdDisplayListener listener;

    AdDisplayListenerWrapper(AdDisplayListener adDisplayListener) {
        this.listener = adDisplayListener;
    }

    public void adHidden(Ad ad) {
        listener.adHidden(ad);

    }

    public void adDisplayed(Ad ad) {
        listener.adDisplayed(ad);

    }

    public void adClicked(Ad ad) {
        listener.adClicked(ad);

    }

    public void adNotDisplayed(Ad ad) {
        listener.adNotDisplayed(ad);

    }
}
