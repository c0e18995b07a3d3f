/* Stand-in for the StartApp SDK's BannerListener: the three callbacks the app implements. In this
 * stand-in only onFailedToReceiveAd is ever called (no ad ever fills). */
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);

    void onFailedToReceiveAd(View banner);

    void onClick(View banner);
}
