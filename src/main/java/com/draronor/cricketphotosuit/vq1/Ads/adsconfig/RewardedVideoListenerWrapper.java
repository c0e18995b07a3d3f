/*
 * Forwards AdMob rewarded-video events to a wrapped listener. When a video is closed, it starts
 * loading the next one on the shared AdsConfig rewarded ad before notifying the listener. A load
 * failure is only forwarded, with no retry here.
 */
package com.draronor.cricketphotosuit.vq1.Ads.adsconfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class RewardedVideoListenerWrapper
        implements RewardedVideoAdListener {
    /**
     * Receives every callback in the order the SDK delivers them.
     */
    final RewardedVideoAdListener rewardedListener;
    final AdsConfig adsConfig;

    RewardedVideoListenerWrapper(AdsConfig adsConfig, RewardedVideoAdListener rewardedVideoAdListener) {
        this.adsConfig = adsConfig;
        this.rewardedListener = rewardedVideoAdListener;
    }

    public void onRewarded(RewardItem rewardItem) {
        this.rewardedListener.onRewarded(rewardItem);
    }

    public void onRewardedVideoAdClosed() {
        // Uses the fixed id string shown and a default AdRequest; the delegate is notified only
        // after this call returns, and not at all if it throws.
        AdsConfig.mRewardedVideoAd.loadAd("1111111", new AdRequest.Builder().build());
        this.rewardedListener.onRewardedVideoAdClosed();
    }

    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        this.rewardedListener.onRewardedVideoAdFailedToLoad(errorCode);
    }

    public void onRewardedVideoAdLeftApplication() {
        this.rewardedListener.onRewardedVideoAdLeftApplication();
    }

    public void onRewardedVideoAdLoaded() {
        this.rewardedListener.onRewardedVideoAdLoaded();
    }

    public void onRewardedVideoAdOpened() {
        this.rewardedListener.onRewardedVideoAdOpened();
    }

    public void onRewardedVideoCompleted() {
        this.rewardedListener.onRewardedVideoCompleted();
    }

    public void onRewardedVideoStarted() {
        this.rewardedListener.onRewardedVideoStarted();
    }
}
