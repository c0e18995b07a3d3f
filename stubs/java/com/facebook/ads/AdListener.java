/* Stand-in for the Audience Network SDK's AdListener: the four callbacks the app implements. In
 * this stand-in only onError is ever called (no ad ever fills). */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
