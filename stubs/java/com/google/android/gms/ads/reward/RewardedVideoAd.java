/* Stand-in for the Google Mobile Ads SDK's RewardedVideoAd: a plain class that never loads.
 * isLoaded() is false, show() does nothing, and each loadAd answers with one
 * onRewardedVideoAdFailedToLoad(3) (no fill) posted to the main thread. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;

    /**
     * Built directly here; in the SDK RewardedVideoAd is an interface got from
     * MobileAds.getRewardedVideoAdInstance.
     */
    public RewardedVideoAd(Context context) {
    }

    /** Always false: no video ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never a video to show. */
    public void show() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answers later on the main thread with a no-fill failure, to the listener set by then. */
    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.onRewardedVideoAdFailedToLoad(3);
                }
            }
        });
    }
}
