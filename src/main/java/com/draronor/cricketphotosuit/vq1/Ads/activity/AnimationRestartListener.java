/*
 * Starts a fixed animation on the hub activity's ad container whenever the animation it listens to
 * ends. Attached to that same animation, it restarts it each time, so it loops until the listener
 * is removed.
 */
package com.draronor.cricketphotosuit.vq1.Ads.activity;

import android.view.animation.Animation;

class AnimationRestartListener implements Animation.AnimationListener {
    final AppsHubActivity activity;
    final Animation animation;

    AnimationRestartListener(AppsHubActivity appsHubActivity, Animation animation) {
        this.activity = appsHubActivity;
        this.animation = animation;
    }


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The field is used here, not the callback parameter of the same name that shadows it,
        // because the two may be different animations.
        activity.adContainerLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
