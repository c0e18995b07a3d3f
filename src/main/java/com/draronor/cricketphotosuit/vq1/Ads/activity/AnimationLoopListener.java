/*
 * Starts a second animation on the hub activity's ad container when the animation it listens to
 * ends. Two of these, each pointing at the other's animation, make the container alternate between
 * them without stopping.
 */
package com.draronor.cricketphotosuit.vq1.Ads.activity;

import android.view.animation.Animation;

class AnimationLoopListener implements Animation.AnimationListener {
    final AppsHubActivity activity;
    final Animation nextAnimation;

    AnimationLoopListener(AppsHubActivity appsHubActivity, Animation nextAnimation) {
        this.activity = appsHubActivity;
        this.nextAnimation = nextAnimation;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.adContainerLayout.startAnimation(nextAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
