/*
 * Plays the same role as the activity-level child listener but is reached through a CollageHolder.
 * An added StickerView switches the activity to panel 0, and every added child gets a touch-up
 * listener that logs and stores the current matrix.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.cricketphotosuit.vq1.canvastext.DecorateView;
import com.draronor.cricketphotosuit.vq1.sticker.StickerView;

class InnerChildViewListener implements ViewGroup.OnHierarchyChangeListener {
    final CollageActivity.CollageHolder parent;

    InnerChildViewListener(CollageActivity.CollageHolder parent) {
        this.parent = parent;

    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // The cast comes before the log and the type check, so a child that is not a DecorateView
        // throws before anything else runs.
        DecorateView sticker = (DecorateView) child;
        Log.e(CollageActivity.TAG, "onChildViewAdded");
        if ((child instanceof StickerView)) {
            this.parent.activity.showPanel(0);

        }
        sticker.setOnDecorateViewTouchUp(new TouchUpMatrixLogListener(this));

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
