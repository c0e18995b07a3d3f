/*
 * Renders an Audience Network native banner into a given container once it loads. It inflates the
 * banner layout, fills it from the ad, adds the AdChoices icon and registers views for clicks,
 * then tells the wrapped listener. Errors are passed on, while click, impression and media
 * callbacks are ignored.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.draronor.cricketphotosuit.vq1.R;

import java.util.ArrayList;
import java.util.List;

final class NativeBannerAdListenerWrapper
        implements NativeAdListener {
    /**
     * Told only of load and error events, never of clicks or impressions.
     */
    final NativeAdListener forwardListener;

    final NativeBannerAd nativeBannerAd;
    final ViewGroup container;
    final Context context;

    NativeBannerAdListenerWrapper(NativeAdListener nativeAdListener, NativeBannerAd nativeBannerAd, Context context, ViewGroup viewGroup) {
        forwardListener = nativeAdListener;
        this.nativeBannerAd = nativeBannerAd;
        this.context = context;
        container = viewGroup;
    }

    public void onAdClicked(Ad ad) {
    }

    public void onAdLoaded(Ad ad) {
        try {
            // When the reported ad is a different object from the held one, the listener hears
            // onAdLoaded here as well as at the end, and the held ad is still the one rendered.
            if (nativeBannerAd != ad)
                forwardListener.onAdLoaded(ad);
            // Detaches the ad from any views registered by an earlier load before a new view is
            // built.
            nativeBannerAd.unregisterView();

            // Add the Ad view into the ad container.
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.
            View adView = inflater.inflate(R.layout.native_banner_ad_unit, container, false);
            // The view is appended, not swapped, so each further load adds another banner to the
            // container.
            container.addView(adView);
            container.setVisibility(View.VISIBLE);


            // Add the AdChoices icon
            RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
            adChoicesContainer.addView(adChoicesView, 0);

            // Create native ad title and set it.
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Only the title and the button are passed as clickable views.
            nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
            // Reached only if every step above succeeded; any exception jumps to the empty catch,
            // and this call is skipped.
            forwardListener.onAdLoaded(ad);
        } catch (Exception ignore) {
        }
    }

    public void onError(Ad ad, AdError adError) {
        try {
            // Exceptions thrown by the listener are swallowed so that they do not propagate back
            // into the ad SDK callback.
            forwardListener.onError(ad, adError);
        } catch (Exception ignore) {
        }
    }

    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
