/* Stand-in for the Google Mobile Ads SDK's InterstitialAd: it never loads. isLoaded() is always
 * false, loadAd answers nothing and show() does nothing, so the app's not-loaded branches run. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // Never checked here; the SDK's loadAd throws IllegalStateException without an ad unit id.
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Always false: no interstitial ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Starts nothing and answers nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }
}
