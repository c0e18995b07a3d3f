/*
 * Watches the activity's sticker container. An added StickerView switches the activity to panel 0,
 * and every added child gets a touch-up listener that stores the activity's current matrix on the
 * sticker.
 */
package com.draronor.cricketphotosuit.collagelib;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.draronor.cricketphotosuit.vq1.canvastext.DecorateView;
import com.draronor.cricketphotosuit.vq1.sticker.StickerView;

class ChildViewListener implements ViewGroup.OnHierarchyChangeListener {
    final CollageActivity activity;

    ChildViewListener(CollageActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        Log.e(CollageActivity.TAG, "onChildViewAdded");
        if ((child instanceof StickerView)) {
            this.activity.showPanel(0);

        }

        // Every added child must be a DecorateView, or this cast throws a ClassCastException.
        DecorateView sticker = (DecorateView) child;
        sticker.setOnDecorateViewTouchUp(new TouchUpMatrixListener(this));
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
