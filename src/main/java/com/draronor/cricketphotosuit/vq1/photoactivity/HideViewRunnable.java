/*
 * Hides the given view once the runnable runs, keeping its layout space (INVISIBLE, not GONE).
 */
package com.draronor.cricketphotosuit.vq1.photoactivity;

import android.view.View;

class HideViewRunnable implements Runnable {
    final PhotoActivity activity;
    final View view;

    HideViewRunnable(PhotoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        this.view.setVisibility(View.INVISIBLE);
    }
}
