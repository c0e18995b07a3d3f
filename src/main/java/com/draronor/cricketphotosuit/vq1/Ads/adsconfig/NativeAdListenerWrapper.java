/*
 * Renders a loaded Audience Network native ad into the caller's container and forwards events to
 * the caller. AdsConfig.setFbNative creates it with the ad, context and container, then starts
 * loading. On load it inflates native_ad_unit into the container, fills it with text from the ad,
 * adds the AdChoices view, and registers the clickable views, then tells the caller. Errors are
 * passed on; click, impression and media events are not.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.draronor.cricketphotosuit.vq1.R;

import java.util.ArrayList;
import java.util.List;

final class NativeAdListenerWrapper implements NativeAdListener {
    final NativeAdListener listener;
    final NativeAd nativeAd;
    final Context context;
    final ViewGroup container;

    NativeAdListenerWrapper(NativeAdListener nativeAdListener, NativeAd nativeAd, Context context, ViewGroup viewGroup) {
        this.listener = nativeAdListener;
        this.nativeAd = nativeAd;
        this.context = context;
        this.container = viewGroup;
    }

    public void onAdLoaded(Ad ad) {
        try {
            int callToActionVisibility;
            // A callback for a different ad is reported to the caller at once. This wrapper's own
            // ad is still rendered below and reported again at the end.
            if (this.nativeAd != ad) {
                this.listener.onAdLoaded(ad);
            }
            // Clears any earlier registration before the freshly inflated layout is registered.
            this.nativeAd.unregisterView();
            View adView = LayoutInflater.from(this.context).inflate(R.layout.native_ad_unit, this.container, false);
            // Each successful load adds another ad view. Views from earlier loads stay in the
            // container.
            this.container.addView(adView);
            this.container.setVisibility(View.VISIBLE);
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // Index 0 places the AdChoices view first in its container.
            adChoicesContainer.addView(new AdChoicesView(this.context, this.nativeAd, true), 0);
            AdIconView adIconView = adView.findViewById(R.id.native_ad_icon);
            TextView titleView = adView.findViewById(R.id.native_ad_title);
            TextView bodyView = adView.findViewById(R.id.native_ad_body);
            MediaView mediaView = adView.findViewById(R.id.native_ad_media);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            TextView socialContextView = adView.findViewById(R.id.native_ad_social_context);
            Button button = adView.findViewById(R.id.native_ad_call_to_action);
            socialContextView.setText(this.nativeAd.getAdSocialContext());
            button.setText(this.nativeAd.getAdCallToAction());
            if (this.nativeAd.hasCallToAction()) {
                callToActionVisibility = View.VISIBLE;
            } else {
                // INVISIBLE keeps the button's space, so the layout does not shift when there is
                // no call to action.
                callToActionVisibility = View.INVISIBLE;
            }
            button.setVisibility(callToActionVisibility);
            titleView.setText(this.nativeAd.getAdvertiserName());
            bodyView.setText(this.nativeAd.getAdBodyText());
            sponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adIconView);
            clickableViews.add(mediaView);
            clickableViews.add(button);
            // The whole container is registered as the ad view, but only the icon, media view and
            // button respond to clicks.
            this.nativeAd.registerViewForInteraction(this.container, mediaView, adIconView, clickableViews);
            // Reached only when rendering succeeds. If any step above throws, for example a
            // missing view id, the exception is swallowed and the caller gets no onAdLoaded for
            // this ad.
            this.listener.onAdLoaded(ad);
        } catch (Exception e) {
        }
    }

    public void onError(Ad ad, AdError adError) {
        try {
            // Exceptions thrown by the caller's error handler are swallowed.
            this.listener.onError(ad, adError);
        } catch (Exception e) {
        }
    }

    /**
     * Click, impression and media download events are not forwarded to the caller.
     */
    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad ad) {
    }
}
