/*
 * Runnable that scrolls a horizontal scroll view to its far right by scrolling to its first
 * child's measured width.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.widget.HorizontalScrollView;

class ScrollToEndRunnable implements Runnable {
    final CollageActivity activity;

    final HorizontalScrollView view;

    ScrollToEndRunnable(CollageActivity activity, HorizontalScrollView view) {
        this.activity = activity;

        this.view = view;
    }

    @Override
    public void run() {
        HorizontalScrollView scrollView = this.view;
        // The view needs at least one child. The width is 0 until a measure pass, and
        // HorizontalScrollView.scrollTo clamps values past the end.
        int right = scrollView.getChildAt(0).getMeasuredWidth();
        scrollView.scrollTo(right, 0);

    }
}
