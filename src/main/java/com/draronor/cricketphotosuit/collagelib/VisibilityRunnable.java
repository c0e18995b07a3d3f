/*
 * Runnable that sets the activity's loading view to the visibility value given at construction
 * each time it runs.
 */
package com.draronor.cricketphotosuit.collagelib;

class VisibilityRunnable implements Runnable {
    final CollageActivity activity;

    final int visibility;

    VisibilityRunnable(CollageActivity activity, int visibility) {
        this.activity = activity;

        this.visibility = visibility;
    }

    @Override
    public void run() {
        this.activity.loadingView.setVisibility(this.visibility);
    }
}
