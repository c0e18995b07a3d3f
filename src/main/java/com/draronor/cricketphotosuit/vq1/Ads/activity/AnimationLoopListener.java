package com.draronor.cricketphotosuit.vq1.Ads.activity;

import android.view.animation.Animation;

class AnimationLoopListener implements Animation.AnimationListener {
    final AppsHubActivity activity;
    final Animation animation1;

    AnimationLoopListener(AppsHubActivity appsHubActivity, Animation animation1) {
        this.activity = appsHubActivity;
        this.animation1 = animation1;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.adContainerLayout.startAnimation(animation1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
