/* Stand-in for the Audience Network SDK's NativeAd: a NativeAdBase that never fills; registering
 * views for interaction does nothing. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Does nothing: there is no ad to bind. The app passes an AdIconView as adIconView. */
    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView adIconView,
            List<View> clickableViews) {
    }
}
