/* Stand-in for the StartApp SDK's AdDisplayListener: the four callbacks the app implements. In
 * this stand-in only adNotDisplayed is ever called (no ad ever fills). */
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdDisplayListener {
    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);

    void adNotDisplayed(Ad ad);
}
