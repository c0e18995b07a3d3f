/* Stand-in for the StartApp SDK's AdEventListener: the two load callbacks. In this stand-in only
 * onFailedToReceiveAd is ever called (no ad ever fills). */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
