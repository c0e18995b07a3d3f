/* Stand-in for the Audience Network SDK's NativeAdBase: what NativeAd and NativeBannerAd share.
 * Each loadAd answers with one onError(this, AdError.NO_FILL) posted to the main thread; no ad
 * ever fills, so the text getters have nothing to give and return null. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener adListener;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers later on the main thread with NO_FILL, to the listener set by then. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeAdListener listener = adListener;
                if (listener != null) {
                    listener.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Nothing is ever registered, so there is nothing to undo. */
    public void unregisterView() {
    }

    public void destroy() {
        // Only drops the listener, silencing an answer still posted; the SDK's destroy also frees
        // the ad.
        adListener = null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    /**
     * In the SDK, true when the loaded ad has one.
     */
    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
