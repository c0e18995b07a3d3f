/*
 * Clears the photo activity's adShown flag when run, so another ad may be shown.
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

class ResetFlagRunnable implements Runnable {
    final PhotoActivity activity;

    ResetFlagRunnable(PhotoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.adShown = false;
    }
}
