/* Stand-in for the Audience Network SDK's NativeBannerAd: a NativeAdBase that never fills;
 * registering views for interaction does nothing. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Does nothing: there is no ad to bind. The app passes an AdIconView as iconView. */
    public void registerViewForInteraction(View adView, MediaView iconView, List<View> clickableViews) {
    }
}
