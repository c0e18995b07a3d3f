/*
 * Runnable that scrolls the given horizontal scroll view back to its left edge when run. Like any
 * view call, it must run on the UI thread.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollLeftRunnable implements Runnable {
    final CollageActivity activity;

    final HorizontalScrollView view;

    ScrollLeftRunnable(CollageActivity activity, HorizontalScrollView view) {
        this.activity = activity;

        this.view = view;
    }

    @Override
    public void run() {
        // fullScroll jumps to the start of the content.
        this.view.fullScroll(View.FOCUS_LEFT);

    }
}
