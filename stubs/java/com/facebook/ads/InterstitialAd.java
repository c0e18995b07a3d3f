/* Stand-in for the Audience Network SDK's InterstitialAd: it never loads. isAdLoaded() is always
 * false, loadAd answers nothing and show() does nothing, so the app's not-loaded branches run. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        // Kept but never called; the SDK answers loadAd through onAdLoaded or onError.
        this.adListener = adListener;
    }

    /** Always false: no interstitial ever loads. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Starts nothing and answers nothing. */
    public void loadAd() {
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }
}
