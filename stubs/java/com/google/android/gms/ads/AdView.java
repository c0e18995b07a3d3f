/* Stand-in for the Google Mobile Ads SDK's AdView: an empty FrameLayout; each loadAd answers with
 * one onAdFailedToLoad(3) (no fill) posted to the main thread, so no ad ever fills. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Answers later on the main thread with onAdFailedToLoad(3), to the listener set by then. */
    public void loadAd(AdRequest request) {
        // Nothing checks that size and ad unit id were set; the SDK's loadAd throws
        // IllegalStateException then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
