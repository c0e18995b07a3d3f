/*
 * A StartApp banner listener that ignores every event. AdsConfig.setStartAppBanner uses it when
 * the caller wants no callbacks.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;

final class EmptyBannerListener implements BannerListener {
    EmptyBannerListener() {
    }

    public void onReceiveAd(View view) {
    }

    public void onFailedToReceiveAd(View view) {
    }

    public void onClick(View view) {
    }
}
