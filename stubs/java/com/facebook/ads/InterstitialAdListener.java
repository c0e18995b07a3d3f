/* Stand-in for the Audience Network SDK's InterstitialAdListener: AdListener plus the two
 * interstitial callbacks the app implements. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
