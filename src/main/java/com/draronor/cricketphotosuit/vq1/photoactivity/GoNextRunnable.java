package com.draronor.cricketphotosuit.vq1.photoactivity;

class GoNextRunnable implements Runnable {
    final SplashActivity activity;

    GoNextRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs goNext once the 4-second splash delay set in SplashActivity.onCreate has passed.
     */
    public void run() {
        this.activity.goNext();
    }
}
