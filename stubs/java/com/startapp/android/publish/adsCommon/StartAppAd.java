/* Stand-in for the StartApp SDK's StartAppAd: it never loads. loadAd does nothing; showAd answers
 * with adNotDisplayed(this) posted to the main thread and returns false; showSplash does nothing. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd extends Ad {
    /** The kinds of full-screen ad the app asks for (switched on in its AdsConfig). */
    public enum AdMode {
        AUTOMATIC, FULLPAGE, OFFERWALL, VIDEO
    }

    public StartAppAd(Context context) {
    }

    /** Does nothing: no ad ever loads. */
    public void loadAd(AdMode adMode) {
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
        return false;
    }

    /** Does nothing: no splash ad is shown. */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }
}
