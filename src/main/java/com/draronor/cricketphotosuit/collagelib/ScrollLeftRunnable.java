package com.draronor.cricketphotosuit.collagelib;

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
        // 17 is View.FOCUS_LEFT, so fullScroll jumps to the start of the content.
        this.view.fullScroll(17);

    }
}
