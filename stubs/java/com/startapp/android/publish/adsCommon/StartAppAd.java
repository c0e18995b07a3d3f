/* Stand-in for the StartApp SDK's StartAppAd: it never loads. loadAd answers with
 * onFailedToReceiveAd(this) and showAd with adNotDisplayed(this), each posted to the main thread
 * (showAd returns false); showSplash does nothing. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    /** The kinds of full-screen ad the app asks for (switched on in its AdsConfig). */
    public enum AdMode {
        /**
         * Lacks the SDK's REWARDED_VIDEO mode.
         */
        AUTOMATIC, FULLPAGE, OFFERWALL, VIDEO
    }

    public StartAppAd(Context context) {
    }

    /** Loads nothing: answers later on the main thread with onFailedToReceiveAd(this). */
    public void loadAd(AdMode adMode, final AdEventListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            });
        }
    }

    /** Shows nothing: answers later on the main thread with adNotDisplayed(this). */
    public boolean showAd(final AdDisplayListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            });
        }
        // Always false; the SDK returns true when it shows an ad.
        return false;
    }

    /** Does nothing: no splash ad is shown. */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
